/*
 * Gives an InviteHeaderHolder the date text view of its day header row, and clears it on unbind so
 * the holder keeps no view reference.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the date of a day header in the invite list.
 */
public class InviteHeaderHolder_ViewBinding<T extends InviteHeaderHolder> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(); null marks a binding that is already
     * released.
     */
    protected T target;

    @UiThread
    public InviteHeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if invite_header_date is missing from the row or is not a TextView.
        target.dateView = Utils.findRequiredViewAsType(source, R.id.invite_header_date, "field 'dateView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeat unbind() is an error, because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dateView = null;

        this.target = null;
    }
}
