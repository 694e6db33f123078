package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.chat.ChatMessage;

/**
 * New messages of one conversation and the ids of messages deleted on the server. Both read as
 * empty when the keys are missing or null.
 */
public class ChatMessagesResponse {

    @SerializedName("messages")
    private List<ChatMessage> messages;

    @SerializedName("deletedIds")
    private Integer[] deletedIds;

    public ChatMessagesResponse() {
    }

    public List<ChatMessage> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public Integer[] getDeletedIds() {
        if (deletedIds == null) {
            deletedIds = new Integer[0];
        }
        return deletedIds;
    }
}
