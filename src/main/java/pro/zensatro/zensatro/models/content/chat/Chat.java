package pro.zensatro.zensatro.models.content.chat;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.Attendee;

/**
 * A conversation of the current user in one event: the general chat (sender, receiver and chatmate
 * all 0) or a private chat between two users. The server sends only the two parties; the chatmate
 * and the key are derived locally, and the display fields are filled from the cache.
 */
public class Chat extends RealmObject implements Comparable<Chat> {

    /**
     * Names for Realm queries. They must equal the Java field names, not the JSON keys.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_EVENT_ID = "eventId";

    /**
     * "eventId_chatmateId", so one row per conversation and event. Set by updateId.
     */
    @PrimaryKey
    private String id;

    private int eventId;

    @SerializedName("senderId")
    private int senderId;

    @SerializedName("receiverId")
    private int receiverId;

    private int chatmateId;

    @Ignore
    private String lastMessage;

    @Ignore
    private int lastMessageId;

    @Ignore
    private Attendee chatmate;

    @Ignore
    private String avatarUrl;

    @Ignore
    private int unreadCount;

    public Chat() {
    }

    /**
     * The general chat of an event, with its chatmate id and key already set.
     */
    public static Chat getGeneralChat(int eventId) {
        Chat chat = new Chat();
        chat.setEventId(eventId);
        chat.updateChatmateId();
        chat.updateId();
        return chat;
    }

    /**
     * The chatmate is the party that is not the current user; 0 for the general chat.
     */
    public void updateChatmateId() {
        int userId = AccessManager.getInstance().getCurrentUserId();
        chatmateId = senderId == userId ? receiverId : senderId;
    }

    /**
     * Must run after setEventId and updateChatmateId.
     */
    public void updateId() {
        id = eventId + "_" + chatmateId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getChatmateId() {
        return chatmateId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageId(int lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public Attendee getChatmate() {
        return chatmate;
    }

    public void setChatmate(Attendee chatmate) {
        this.chatmate = chatmate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The general chat comes first, then chats with the newest last message, then by chatmate id.
     */
    @Override
    public int compareTo(@NonNull Chat other) {
        boolean general = chatmateId == 0;
        boolean otherGeneral = other.chatmateId == 0;
        if (general != otherGeneral) {
            return general ? -1 : 1;
        }
        if (lastMessageId != other.lastMessageId) {
            return Integer.compare(other.lastMessageId, lastMessageId);
        }
        return Integer.compare(chatmateId, other.chatmateId);
    }
}
