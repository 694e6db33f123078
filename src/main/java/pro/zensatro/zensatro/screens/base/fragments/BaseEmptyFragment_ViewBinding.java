package pro.zensatro.zensatro.screens.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class BaseEmptyFragment_ViewBinding<T extends BaseEmptyFragment> implements Unbinder {

    protected T target;

    @UiThread
    public BaseEmptyFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.emptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;

        this.target = null;
    }
}
