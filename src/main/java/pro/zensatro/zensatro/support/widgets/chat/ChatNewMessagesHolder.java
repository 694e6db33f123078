/*
 * A list view holder for a row inflated from the new-messages layout; it has no fields or binding
 * logic of its own.
 */
package pro.zensatro.zensatro.support.widgets.chat;

import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class ChatNewMessagesHolder extends BaseViewHolder {

    public ChatNewMessagesHolder(View v) {
        super(v);
    }

    public static ChatNewMessagesHolder create(ViewGroup parent) {
        return new ChatNewMessagesHolder(generateView(parent, R.layout.layout_chat_new_messages));
    }
}
