/*
 * Row holder for a chat whose other side is unknown. It shows a fixed localized unknown-user title
 * and a fixed unknown-user icon as the avatar placeholder.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.Chat;

public class ChatUnknownHolder extends ChatHolder {

    private ChatUnknownHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Chat item) {
        super.bind(item);
    }

    @Override
    protected Drawable getPlaceHolder(Context context, Chat item) {
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_user);
    }

    @Override
    public String getTitle(Chat item) {
        return getContext().getString(R.string.chat_unknown_user);
    }

    public static ChatUnknownHolder create(ViewGroup parent) {
        // Inflates the same row layout as the general chat holder, so only the title and
        // placeholder tell the two apart.
        return new ChatUnknownHolder(generateView(parent, R.layout.item_list_chat_general));
    }

}
