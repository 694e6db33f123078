package pro.zensatro.zensatro.models.drawer;

import android.support.annotation.DimenRes;

import pro.zensatro.zensatro.R;

/**
 * Empty space between drawer rows; the height is a dimension resource.
 */
public class SpaceDrawerItem implements DrawerItem {

    private int height;

    public SpaceDrawerItem(@DimenRes int height) {
        this.height = height;
    }

    @DimenRes
    public int getHeight() {
        return height;
    }

    @Override
    public int getId() {
        return R.id.id_drawer_space;
    }
}
