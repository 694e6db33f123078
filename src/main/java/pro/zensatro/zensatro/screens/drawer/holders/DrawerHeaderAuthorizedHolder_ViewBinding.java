/*
 * Extends the base header binding to find the avatar, name and triangle views and to attach a
 * click listener on the header view that calls onTriangleClick. The header view is kept in a field
 * so unbind can detach that listener. unbind reads the target before calling the base unbind and
 * clears the subclass fields through that local copy.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class DrawerHeaderAuthorizedHolder_ViewBinding<T extends DrawerHeaderAuthorizedHolder> extends BaseDrawerHeaderHolder_ViewBinding<T> {

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View headerView;

    @UiThread
    public DrawerHeaderAuthorizedHolder_ViewBinding(final T target, View source) {
        super(target, source);

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.drawer_header_avatar, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.drawer_header_name, "field 'nameView'", TextView.class);
        target.triangleView = Utils.findRequiredViewAsType(source, R.id.drawer_header_triangle, "field 'triangleView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.drawer_header, "method 'onTriangleClick'");
        headerView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another one, so
        // one tap toggles the state once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTriangleClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.avatarView = null;
        target.nameView = null;
        target.triangleView = null;

        // Removing the listener drops the anonymous listener's reference to the target holder.
        headerView.setOnClickListener(null);
        headerView = null;
    }
}
