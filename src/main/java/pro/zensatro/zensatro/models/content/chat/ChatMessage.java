package pro.zensatro.zensatro.models.content.chat;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import pro.zensatro.zensatro.models.content.users.Attendee;

/**
 * One chat message. A receiver id of 0 puts the message into the general chat of its event. The
 * read flag is kept locally only, and justSend marks a message this client posted since the last
 * message load.
 */
public class ChatMessage extends RealmObject {

    /**
     * Names for Realm queries. They must equal the Java field names, not the JSON keys.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_SENDER_ID = "senderId";
    public static final String FIELD_RECEIVER_ID = "receiverId";
    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_JUST_SEND = "justSend";

    @SerializedName("id")
    @PrimaryKey
    private int id;

    private int eventId;

    @SerializedName("senderId")
    private int senderId;

    @SerializedName("receiverId")
    private int receiverId;

    @SerializedName("message")
    private String message;

    @SerializedName("date")
    private Date date;

    private boolean isRead;

    private boolean justSend;

    /**
     * Filled from the attendee cache when messages are read for display.
     */
    @Ignore
    private Attendee author;

    public ChatMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public void setJustSend(boolean justSend) {
        this.justSend = justSend;
    }

    public Attendee getAuthor() {
        return author;
    }

    public void setAuthor(Attendee author) {
        this.author = author;
    }
}
