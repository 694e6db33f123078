/*
 * Spacer row whose height comes from the item's dimension resource: bind converts the dimension to
 * pixels and writes the value into the row's existing layout params.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.drawer.SpaceDrawerItem;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class DrawerSpaceHolder extends BaseViewHolder {

    public DrawerSpaceHolder(View itemView) {
        super(itemView);
    }

    public void bind(SpaceDrawerItem item) {
        // getDimension returns pixels as a float, and the cast truncates: 8dp at density 1.33125
        // gives 10.65, stored as 10.
        int height = (int) itemView.getContext().getResources().getDimension(item.getHeight());
        itemView.getLayoutParams().height = height;
    }

    public static DrawerSpaceHolder create(ViewGroup parent) {
        return new DrawerSpaceHolder(generateView(parent, R.layout.item_drawer_space));
    }

}
