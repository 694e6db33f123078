/*
 * Gives a PartnerGroupHolder its title text view from the row view, and nulls it on unbind so the
 * holder keeps no reference to a view that is no longer used.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the title of a partner group header.
 */
public class PartnerGroupHolder_ViewBinding<T extends PartnerGroupHolder> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind(); a null value marks a binding that
     * is already released.
     */
    protected T target;

    @UiThread
    public PartnerGroupHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.partner_group_title, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws instead of doing nothing, because the first call left target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;

        this.target = null;
    }
}
