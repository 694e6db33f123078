/*
 * Binds the drawer layout and the drawer list of a MainActivity on top of what the base activity
 * binding sets up, and clears both on unbind. Each lookup goes through ButterKnife's Utils, which
 * throws when the id is missing from the layout or the view has another class.
 */
package pro.zensatro.zensatro.screens.main;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.drawerRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawer_recycler_view, "field 'drawerRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind() runs, so these two fields can still be nulled on
        // the same activity even if the base call resets its target field.
        T target = this.target;
        super.unbind();

        target.drawerLayout = null;
        target.drawerRecyclerView = null;
    }
}
