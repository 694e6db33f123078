/*
 * Drawer header shown to a signed-out user: after the base debug-label step, bind sets the
 * authorization prompt text, and create inflates the unauthorized header layout.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;

public class DrawerHeaderUnauthorizedHolder extends BaseDrawerHeaderHolder {
    @BindView(R.id.drawer_auth)
    public TextView authView;

    public DrawerHeaderUnauthorizedHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind() {
        super.bind();
        // Set from a fixed string resource on every bind, so no data is needed.
        authView.setText(R.string.drawer_header_auth);
    }

    public static DrawerHeaderUnauthorizedHolder create(ViewGroup parent) {
        return new DrawerHeaderUnauthorizedHolder(generateView(parent, R.layout.item_drawer_header_unauthorized));
    }

}
