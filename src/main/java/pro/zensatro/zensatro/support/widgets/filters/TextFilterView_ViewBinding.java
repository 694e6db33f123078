/*
 * A binder that looks up the title and value TextViews of a TextFilterView in a source view and
 * assigns them to its fields. unbind nulls both fields and the target.
 */
package pro.zensatro.zensatro.support.widgets.filters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class TextFilterView_ViewBinding<T extends TextFilterView> implements Unbinder {

    protected T target;

    @UiThread
    public TextFilterView_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'titleView'", TextView.class);
        // Both lookups are required, so the layout must provide filter_title and filter_value as
        // TextViews.
        target.valueView = Utils.findRequiredViewAsType(source, R.id.filter_value, "field 'valueView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.valueView = null;

        this.target = null;
    }
}
