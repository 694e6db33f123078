/*
 * Base for chat message rows: it holds the avatar, time, text and bubble arrow views. Its bind
 * fills the text and time, and shows the arrow only under the last message of a group. Subclasses
 * decide what happens to the avatar, and they wire the stored avatar click listener to a view.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;

public abstract class ChatMessageHolder extends BaseViewHolder {

    @BindView(R.id.chat_message_avatar)
    ImageView avatarView;
    @BindView(R.id.chat_message_time)
    TextView timeView;
    @BindView(R.id.chat_message_content)
    TextView contentView;
    @BindView(R.id.chat_message_content_arrow)
    View arrowView;
    protected OnAvatarClickListener avatarClickListener;

    public ChatMessageHolder(View itemView) {
        super(itemView);
    }

    public void bind(ChatMessage item, boolean lastInGroup) {
        contentView.setText(item.getMessage());
        // Requests a layout pass so a recycled bubble is measured again for the new text.
        contentView.requestLayout();
        timeView.setText(DateUtils.formatChatMessageTime(item.getDate()));
        // GONE rather than INVISIBLE, so messages inside a group keep no space for the arrow.
        arrowView.setVisibility(lastInGroup ? View.VISIBLE : View.GONE);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick();
    }

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }
}
