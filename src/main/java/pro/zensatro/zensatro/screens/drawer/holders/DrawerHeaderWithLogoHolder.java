/*
 * Header holder for the with-logo layout; it declares no views of its own, so bind does only the
 * base debug-label work.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;

public class DrawerHeaderWithLogoHolder extends BaseDrawerHeaderHolder {

    public DrawerHeaderWithLogoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
        super.bind();
    }

    public static DrawerHeaderWithLogoHolder create(ViewGroup parent) {
        return new DrawerHeaderWithLogoHolder(generateView(parent, R.layout.item_drawer_header_with_logo));
    }

}
