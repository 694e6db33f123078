/*
 * Row holder for a one-to-one chat. The title is the chatmate's name, the placeholder is an avatar
 * generated for that attendee, and an extra indicator shows whether the chatmate is online.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;

public class ChatSimpleHolder extends ChatHolder {

    @BindView(R.id.attendee_online_indicator)
    TextView onlineIndicatorView;

    private ChatSimpleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Chat item) {
        // The shared fields are bound first. The online indicator's text and background are then
        // both chosen from the same isOnline flag, so the two always match.
        super.bind(item);
        Attendee chatmate = item.getChatmate();
        boolean isOnline = chatmate.isOnline();
        int onlineIndicatorString = isOnline ? R.string.user_indicator_online : R.string.user_indicator_offline;
        int backgroundResource = isOnline ? R.drawable.background_user_indicator_online : R.drawable.background_user_indicator_offline;
        onlineIndicatorView.setText(onlineIndicatorString);
        onlineIndicatorView.setBackgroundResource(backgroundResource);
    }

    @Override
    protected Drawable getPlaceHolder(Context context, Chat item) {
        Attendee chatmate = item.getChatmate();
        // Returns null when the chat has no chatmate; a generated avatar is requested only for an
        // existing attendee.
        return chatmate != null ? AvatarGenerator.getInstance().getAttendeeListAvatar(chatmate) : null;
    }

    @Override
    public String getTitle(Chat item) {
        Attendee chatmate = item.getChatmate();
        // Also returns null without a chatmate, and that null becomes the title text in the base
        // bind.
        return chatmate != null ? chatmate.getName() : null;
    }

    public static ChatSimpleHolder create(ViewGroup parent) {
        return new ChatSimpleHolder(generateView(parent, R.layout.item_list_chat_simple));
    }

}
