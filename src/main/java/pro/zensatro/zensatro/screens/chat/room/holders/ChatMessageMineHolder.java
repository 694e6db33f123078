/*
 * Row with its own layout that reuses the shared bind and then hides the avatar entirely.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;

public class ChatMessageMineHolder extends ChatMessageHolder {

    public ChatMessageMineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChatMessage item, boolean lastInGroup) {
        super.bind(item, lastInGroup);
        // GONE, so the row keeps no space for the avatar at all.
        avatarView.setVisibility(View.GONE);
    }

    public static ChatMessageMineHolder create(ViewGroup parent) {
        return new ChatMessageMineHolder(generateView(parent, R.layout.item_list_chat_message_mine));
    }
}
