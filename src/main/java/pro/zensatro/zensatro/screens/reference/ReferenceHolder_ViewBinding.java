/*
 * Binds the name text view of a ReferenceHolder row from its item view, and nulls it again on
 * unbind.
 */
package pro.zensatro.zensatro.screens.reference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the name of a reference row.
 */
public class ReferenceHolder_ViewBinding<T extends ReferenceHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ReferenceHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception if reference_name is missing from the row or is not a TextView.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.reference_name, "field 'nameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeat unbind() throws because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameView = null;

        this.target = null;
    }
}
