/*
 * Holder for a drawer divider row with no bind step, because the thin divider layout needs no
 * data; create inflates that layout for the given parent.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class DrawerDividerHolder extends BaseViewHolder {

    public DrawerDividerHolder(View itemView) {
        super(itemView);
    }

    public static DrawerDividerHolder create(ViewGroup parent) {
        return new DrawerDividerHolder(generateView(parent, R.layout.item_thin_divider));
    }

}
