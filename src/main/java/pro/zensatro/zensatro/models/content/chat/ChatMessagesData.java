package pro.zensatro.zensatro.models.content.chat;

import java.util.List;

/**
 * Messages of one conversation in id order, with the position and id of the first unread message
 * (-1 when there is none) and the number of unread messages from others.
 */
public class ChatMessagesData {

    private final List<ChatMessage> messages;
    private final int firstUnreadIndex;
    private final int firstUnreadId;
    private final int unreadCount;

    public ChatMessagesData(List<ChatMessage> messages, int firstUnreadIndex, int firstUnreadId, int unreadCount) {
        this.messages = messages;
        this.firstUnreadIndex = firstUnreadIndex;
        this.firstUnreadId = firstUnreadId;
        this.unreadCount = unreadCount;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public int getFirstUnreadIndex() {
        return firstUnreadIndex;
    }

    public int getFirstUnreadId() {
        return firstUnreadId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
