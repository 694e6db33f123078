/*
 * Shows a date separator row in a chat room list. The factory inflates the header layout, the
 * constructor styles the title once, and bind fills it with the message date formatted for a chat
 * header.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class ChatMessageHeaderHolder extends BaseViewHolder {

    @BindView(R.id.chat_message_header_title)
    TextView titleView;

    public ChatMessageHeaderHolder(View itemView) {
        super(itemView);
        // Color and background are set once per holder rather than in bind, because a recycled
        // header only ever changes its text; the layout's own background is removed.
        int textColor = ContextCompat.getColor(getContext(), R.color.ui_text_gray);
        titleView.setTextColor(textColor);
        titleView.setBackground(null);
    }

    public void bind(ChatMessage item){
        String dateString = DateUtils.formatChatHeaderDate(item.getDate());
        titleView.setText(dateString);
    }

    public static ChatMessageHeaderHolder create(ViewGroup parent) {
        return new ChatMessageHeaderHolder(generateView(parent, R.layout.item_list_chat_message_header));
    }
}
