/*
 * Row that, besides the shared text, time and arrow, shows the author's name above the first
 * message of a group and the author's avatar beside the last one. The avatar is loaded with Glide,
 * cropped to a circle over a generated placeholder. A tap goes to the listener stored in the base
 * class, which is read at click time, so it may be set after binding.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;

public class ChatMessageOtherHolder extends ChatMessageHolder {

    @BindView(R.id.chat_message_author_name)
    TextView authorNameView;

    public ChatMessageOtherHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only this three-argument form sets the name and avatar; the inherited two-argument bind
     * leaves them as the previous item set them.
     */
    public void bind(ChatMessage item, boolean firstInGroup, boolean lastInGroup) {
        super.bind(item, lastInGroup);

        Attendee author = item.getAuthor();
        // For example, with receiver id 0 the first message of a group shows the name and the rest
        // hide it; with any other receiver id no name is shown.
        if (item.getReceiverId() == 0 && firstInGroup) {
            authorNameView.setVisibility(View.VISIBLE);
            String name = author != null ? author.getName() : "Неизвестный пользователь";
            authorNameView.setText(name);
        } else {
            authorNameView.setVisibility(View.GONE);
        }
        // Both branches set visibility because a recycled row may carry the previous item's state;
        // INVISIBLE keeps the avatar's space so bubbles in a group line up with the last one.
        if (!lastInGroup) {
            avatarView.setVisibility(View.INVISIBLE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            if (author != null) {
                Drawable placeholder = AvatarGenerator.getInstance().getChatMessageAvatar(item);
                Glide.with(getContext())
                        .load(item.getAuthor().getAvatar())
                        .centerCrop()
                        .placeholder(placeholder)
                        .bitmapTransform(new CropCircleTransformation(getContext()))
                        .crossFade()
                        .into(avatarView);
                avatarView.setOnClickListener(view -> {
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick();
                    }
                });
            } else {
                // With no author, a fixed icon is shown, no image is loaded and taps do nothing.
                Glide.clear(avatarView);
                avatarView.setImageResource(R.drawable.ic_unknown_user);
                avatarView.setOnClickListener(null);
            }
        }
    }

    public static ChatMessageOtherHolder create(ViewGroup parent) {
        return new ChatMessageOtherHolder(generateView(parent, R.layout.item_list_chat_message_other));
    }
}
