/*
 * Shared base for chat list rows. Its views are injected by the matching binding class. bind fills
 * the title, last message, unread badge and avatar, and asks subclasses through getTitle and
 * getPlaceHolder for the parts that differ by chat kind.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public abstract class ChatHolder extends BaseViewHolder {

    @BindView(R.id.chat_avatar)
    protected ImageView avatarView;

    @BindView(R.id.chat_title)
    protected TextView titleView;

    @BindView(R.id.chat_last_message)
    TextView lastMessageView;

    @BindView(R.id.chat_unread_count)
    TextView unreadCountView;

    ChatHolder(View itemView) {
        super(itemView);
    }

    public void bind(Chat item) {
        titleView.setText(getTitle(item));
        lastMessageView.setText(item.getLastMessage());
        // A count of zero hides the badge with GONE so it takes no space in the row. Any other
        // value, for example 3, makes the badge visible and shows "3".
        int unreadCount = item.getUnreadCount();
        if (unreadCount == 0) {
            unreadCountView.setVisibility(View.GONE);
        } else {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(String.valueOf(item.getUnreadCount()));
        }
        // Loads the avatar URL into a circle. The subclass placeholder shows until the image
        // arrives; the image is then center-cropped, clipped to a circle and cross-faded in.
        Glide.with(getContext())
                .load(item.getAvatarUrl())
                .placeholder(getPlaceHolder(getContext(), item))
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .crossFade()
                .into(avatarView);
    }

    protected abstract Drawable getPlaceHolder(Context context, Chat chat);

    public abstract String getTitle(Chat item);

}
