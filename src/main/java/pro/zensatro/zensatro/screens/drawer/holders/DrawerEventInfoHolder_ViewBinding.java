/*
 * Connects DrawerEventInfoHolder's icon and name fields to views found by id in the source view,
 * and releases them again. The constructor fails if either view is missing or has the wrong type.
 * unbind nulls both fields and the target reference.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class DrawerEventInfoHolder_ViewBinding<T extends DrawerEventInfoHolder> implements Unbinder {

    protected T target;

    @UiThread
    public DrawerEventInfoHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.drawer_event_icon, "field 'iconView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.drawer_event_name, "field 'nameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iconView = null;
        target.nameView = null;

        this.target = null;
    }
}
