package pro.zensatro.zensatro.repository.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;

public class DefaultChatRepositoryTest extends AppTest {

    private final ChatRepository chats = RepositoryProvider.provideChatRepository();

    /** Anna's app has polled once: it holds the general chat and her chats with Boris and Clara. */
    @Before
    public void loadAnnasChats() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        List<Integer> chatmateIds = chats.checkChats(101).toBlocking().first();
        assertEquals(Arrays.asList(0, 2, 3), chatmateIds);
        chats.loadChats(101, chatmateIds).toBlocking().first();
    }

    @Test
    public void othersMessagesStayUnreadUntilReadAndTheMarkerGoesToTheFirstOfThem() {
        // Messages 1, 2 and 8 in the general chat, 5 from Boris and 7 from Clara; Anna's own 4 and 6 never count.
        assertEquals(5, unreadCount());
        assertEquals(0, chats.getMessagesFromCache(0, 0).toBlocking().first().getFirstUnreadIndex());

        assertEquals(1, (int) chats.readMessages(new Integer[]{1, 2}, 0).toBlocking().first());
        assertEquals(3, unreadCount());
        chats.send(0, "Thanks!").toBlocking().first();
        assertEquals(3, unreadCount());
        // No marker yet: at the first unread message (8); a marker already shown stays; -1 shows none.
        assertEquals(3, chats.getMessagesFromCache(0, 0).toBlocking().first().getFirstUnreadIndex());
        assertEquals(1, chats.getMessagesFromCache(0, 2).toBlocking().first().getFirstUnreadIndex());
        assertEquals(-1, chats.getMessagesFromCache(0, -1).toBlocking().first().getFirstUnreadIndex());

        AccessManager.getInstance().resetUser();
        assertEquals(0, unreadCount());
    }

    @Test
    public void aMessageSentJustNowDoesNotHideOthersNewerMessages() {
        sendAsBoris(0, "Coffee?"); // 9
        chats.send(0, "On my way").toBlocking().first(); // 10
        assertEquals(Collections.singletonList(0), chats.checkChats(101).toBlocking().first());
        chats.loadChats(101, Collections.singletonList(0)).toBlocking().first();

        assertEquals(Arrays.asList(1, 2, 4, 8, 9, 10), ids(0));
        assertEquals(6, unreadCount());
        assertEquals(Collections.emptyList(), chats.checkChats(101).toBlocking().first());
    }

    @Test
    public void loadingAnotherChatKeepsAMessageSentJustNowFromHidingOlderOnes() {
        sendAsBoris(1, "Lunch?"); // 9, to Anna
        chats.send(2, "Yes, at one").toBlocking().first(); // 10, Anna's answer before she has seen it
        chats.loadMessages(101, 0).toBlocking().first(); // she opens the general chat
        chats.loadMessages(101, 2).toBlocking().first(); // and then hers with Boris
        assertTrue(ids(2).toString(), ids(2).containsAll(Arrays.asList(9, 10)));
    }

    private int unreadCount() {
        return chats.getUnreadCount().toBlocking().first();
    }

    private List<Integer> ids(int chatmateId) {
        List<Integer> ids = new ArrayList<>();
        for (ChatMessage message : chats.getMessagesFromCache(chatmateId, 0).toBlocking().first().getMessages()) {
            ids.add(message.getId());
        }
        return ids;
    }

    /** Boris, on his own phone, writes to the general chat (0) or to the user with that id. */
    private static void sendAsBoris(int receiverId, String message) {
        ApiMap auth = ApiMap.builder().build();
        auth.put("login", "boris@example.com");
        auth.put("pass", "secret2");
        ApiMap send = ApiMap.builder().withEventId(101).build();
        send.put("sessionId", ApiFactory.getUserApi().auth(auth).toBlocking().first().getData().getSessionId());
        send.put("receiverId", String.valueOf(receiverId));
        send.put("message", message);
        ApiFactory.getChatApi().send(send).toBlocking().first();
    }
}
