/*
 * Connects DrawerSimpleHolder's title, icon and indicator fields to views found by id, and clears
 * them on unbind. The title and icon are looked up with a type check, while the indicator is
 * accepted as any View. Because the target reference is nulled at the end of unbind, a second call
 * throws IllegalStateException. Subclasses that override unbind must call it, as @CallSuper marks.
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

public class DrawerSimpleHolder_ViewBinding<T extends DrawerSimpleHolder> implements Unbinder {

    protected T target;

    @UiThread
    public DrawerSimpleHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.drawer_item_simple_title, "field 'titleView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.drawer_item_simple_icon, "field 'iconView'", ImageView.class);
        target.indicatorView = Utils.findRequiredView(source, R.id.drawer_item_simple_indicator, "field 'indicatorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.iconView = null;
        target.indicatorView = null;

        this.target = null;
    }
}
