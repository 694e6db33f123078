package pro.zensatro.zensatro.screens.drawer.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class BaseDrawerHeaderHolder_ViewBinding<T extends BaseDrawerHeaderHolder> implements Unbinder {

    protected T target;

    @UiThread
    public BaseDrawerHeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.debugView = Utils.findRequiredViewAsType(source, R.id.drawer_header_debug, "field 'debugView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.debugView = null;

        this.target = null;
    }
}
