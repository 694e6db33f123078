package pro.zensatro.zensatro.screens.drawer.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class DrawerLangHolder_ViewBinding<T extends DrawerLangHolder> implements Unbinder {

    protected T target;

    @UiThread
    public DrawerLangHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.drawer_info_lang, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleView = null;

        this.target = null;
    }
}
