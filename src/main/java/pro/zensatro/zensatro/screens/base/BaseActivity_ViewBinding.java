package pro.zensatro.zensatro.screens.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the toolbar and its spinner. Both are optional: full-screen layouts have no toolbar.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {

    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = Utils.findOptionalViewAsType(source, R.id.toolbar_spinner, "field 'toolbarSpinner'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbar = null;
        target.toolbarSpinner = null;

        this.target = null;
    }
}
