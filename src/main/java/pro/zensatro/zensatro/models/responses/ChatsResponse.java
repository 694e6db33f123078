package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.chat.Chat;

/**
 * The list is mutable (and empty when the key is missing), because the repository appends the
 * general chat to it.
 */
public class ChatsResponse {

    @SerializedName("chats")
    private List<Chat> chats;

    public ChatsResponse() {
    }

    public List<Chat> getChats() {
        if (chats == null) {
            chats = new ArrayList<>();
        }
        return chats;
    }
}
