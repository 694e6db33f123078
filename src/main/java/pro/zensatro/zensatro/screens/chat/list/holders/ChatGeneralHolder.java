/*
 * Row holder for the general chat entry in the chat list. It keeps the base bind path, but the
 * title is always a fixed localized string and the placeholder a fixed image, never taken from the
 * chat.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.chat.Chat;

public class ChatGeneralHolder extends ChatHolder {

    private ChatGeneralHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Chat item) {
        super.bind(item);
    }

    @Override
    protected Drawable getPlaceHolder(Context context, Chat item) {
        return ContextCompat.getDrawable(context, R.drawable.placeholder_chat_general);
    }

    @Override
    public String getTitle(Chat item) {
        return getContext().getString(R.string.chat_general_title);
    }

    /**
     * Factory used instead of the private constructor; it inflates the general chat row layout
     * under the given parent.
     */
    public static ChatGeneralHolder create(ViewGroup parent) {
        return new ChatGeneralHolder(generateView(parent, R.layout.item_list_chat_general));
    }

}
