/*
 * Carries the chatmate id given at construction; getChatmateId returns it unchanged.
 */
package pro.zensatro.zensatro.events;

public class ChatMessagesLoadedEvent {

    private int chatmateId;

    public ChatMessagesLoadedEvent(int chatmateId) {
        this.chatmateId = chatmateId;
    }

    public int getChatmateId() {
        return chatmateId;
    }
}
