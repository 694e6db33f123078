/*
 * Adds the auth text view to the base header binding. unbind lets the base run first, then nulls
 * authView through the target it read beforehand.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class DrawerHeaderUnauthorizedHolder_ViewBinding<T extends DrawerHeaderUnauthorizedHolder> extends BaseDrawerHeaderHolder_ViewBinding<T> {

    @UiThread
    public DrawerHeaderUnauthorizedHolder_ViewBinding(T target, View source) {
        super(target, source);

        // Fails at bind time if the layout lacks a TextView with this id.
        target.authView = Utils.findRequiredViewAsType(source, R.id.drawer_auth, "field 'authView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.authView = null;
    }
}
