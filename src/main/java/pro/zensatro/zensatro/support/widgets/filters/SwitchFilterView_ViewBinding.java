/*
 * A binder that fills the switchView field of a SwitchFilterView from a source view and clears it
 * again on unbind.
 */
package pro.zensatro.zensatro.support.widgets.filters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SwitchFilterView_ViewBinding<T extends SwitchFilterView> implements Unbinder {

    protected T target;

    @UiThread
    public SwitchFilterView_ViewBinding(T target, View source) {
        this.target = target;

        target.switchView = Utils.findRequiredViewAsType(source, R.id.filter_switch, "field 'switchView'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once unbind has nulled target, a second call throws here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.switchView = null;

        // Dropping the reference lets the bound view be collected and marks this binding as spent.
        this.target = null;
    }
}
