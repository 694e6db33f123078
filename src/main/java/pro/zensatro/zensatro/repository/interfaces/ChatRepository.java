package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.models.content.chat.ChatMessagesData;

import rx.Observable;

/**
 * Contract for the chats of an event: polling for news, loading chats and messages into the
 * cache, reading them back, marking messages read and sending. A chatmate id of 0 is the general
 * chat.
 */
public interface ChatRepository {
    /**
     * Emits the chatmate ids whose conversations have messages newer than the cached ones.
     */
    Observable<List<Integer>> checkChats(int eventId);

    Observable<Void> loadChats(int eventId);

    /**
     * Also loads the messages of the chats whose chatmate id is in chatIds.
     */
    Observable<Void> loadChats(int eventId, List<Integer> chatIds);

    Observable<Integer> getUnreadCount();

    Observable<Void> loadMessages(int eventId, int chatmateId);

    /**
     * Marks the messages read locally and emits the unread count left in that conversation.
     */
    Observable<Integer> readMessages(Integer[] messageIds, int chatmateId);

    Observable<List<Chat>> getChatsFromCache();

    Observable<ChatMessagesData> getMessagesFromCache(int chatmateId, int firstUnreadId);

    Observable<Void> send(int chatmateId, String message);
}
