/*
 * Drawer divider row; its fixed resource id picks the divider view.
 */
package pro.zensatro.zensatro.models.drawer;

import pro.zensatro.zensatro.R;

public class DividerDrawerItem implements DrawerItem {

    @Override
    public int getId() {
        return R.id.id_drawer_divider;
    }
}
