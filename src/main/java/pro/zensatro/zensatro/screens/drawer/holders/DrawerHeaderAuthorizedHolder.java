/*
 * Drawer header for a signed-in user, showing an avatar, a name and an expand triangle. bind
 * stores the caller's expanded flag and rotates the triangle to match. A click on the header flips
 * that stored flag and reports the new value to the listener, but it does not rotate the triangle
 * itself, so the arrow changes only on the next bind. The avatar loads from the user's avatar with
 * a generated placeholder and is cropped to a circle.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class DrawerHeaderAuthorizedHolder extends BaseDrawerHeaderHolder {
    @BindView(R.id.drawer_header_avatar)
    ImageView avatarView;

    @BindView(R.id.drawer_header_name)
    TextView nameView;

    @BindView(R.id.drawer_header_triangle)
    ImageView triangleView;

    /**
     * Reset from the caller on each bind and flipped on each header click.
     */
    private boolean isExpanded;
    private Listener listener;

    public DrawerHeaderAuthorizedHolder(View itemView) {
        super(itemView);
    }

    public void bind(User user, boolean isExpanded) {
        super.bind();
        Context context = itemView.getContext();
        this.isExpanded = isExpanded;
        // The placeholder is generated per user and shows until the avatar image loads.
        Drawable placeholder = AvatarGenerator.getInstance().getDrawerAvatar(user);
        Glide.with(zensaTroApp.getInstance())
            .load(user.getAvatar())
            .placeholder(placeholder)
            .centerCrop()
            .bitmapTransform(new CropCircleTransformation(context))
            .crossFade()
            .into(avatarView);
        String name = user.getName();
        boolean isEmpty = StringUtils.isEmpty(name);
        // An empty name shows a prompt string instead of a blank label.
        if (isEmpty) {
            nameView.setText(R.string.drawer_enter_your_name);
        }
        else {
            nameView.setText(name);
        }
        // 180 degrees flips the triangle for the expanded state, and 0 is the collapsed
        // orientation.
        triangleView.setRotation(isExpanded ? 180 : 0);
    }

    @OnClick(R.id.drawer_header)
    public void onTriangleClick() {
        isExpanded = !isExpanded;
        if (listener != null) {
            listener.onTriangleClick(isExpanded);
        }
    }

    /**
     * The listener may stay null, and clicks then only flip the stored flag.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static DrawerHeaderAuthorizedHolder create(ViewGroup parent) {
        return new DrawerHeaderAuthorizedHolder(generateView(parent, R.layout.item_drawer_header_authorized));
    }

    public interface Listener {
        void onTriangleClick(boolean isExpanded);
    }
}
