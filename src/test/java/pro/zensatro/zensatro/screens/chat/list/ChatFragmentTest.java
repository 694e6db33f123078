/*
 * Tests the chat list screen inside the main activity, with RxJava timing moved onto a test clock.
 * Setup sends all computation-scheduler work to that clock, signs in, chooses event 101 and builds
 * the activity. Each test first starts the chat service, then advances the clock so a poll runs,
 * and then reads the list rows, the drawer badge and the chat room. The service must be started
 * before the clock moves, or its timer is not on the clock and no poll happens. The hooks are
 * reset after every test.
 */
package pro.zensatro.zensatro.screens.chat.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.services.ChatService;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class ChatFragmentTest extends AppTest {

    /** ChatService polls on this clock, which the tests move on. */
    private final TestScheduler clock = new TestScheduler();

    private MainActivity activity;

    @Before
    public void startAnnasApp() {
        // RxJavaHooks are static, so from here on every request for the computation scheduler gets
        // this one clock; timers then fire only when the test calls advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetClock() {
        // Without this the clock hook would stay installed for later tests in the same JVM.
        RxJavaHooks.reset();
    }

    @Test
    public void aPollFillsTheChatListAndTheDrawerBadge() {
        RecyclerView list = openChats();
        // Before the service has polled, the list has no rows.
        assertEquals(0, list.getChildCount());

        startChatService();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // A bound row has a non-empty title, so this waits for real data rather than just three
        // rows. The badge total of 5 matches the unread counts checked below, 3 + 1 + 1.
        waitUntil(() -> list.getChildCount() == 3 && !texts(list, R.id.chat_title).contains("")
                && drawerTitle(R.id.id_drawer_item_chat).equals("Chat (5)"));
        assertEquals(Arrays.asList("General chat", "Clara Petrova", "Boris Ivanov"), texts(list, R.id.chat_title));
        assertEquals(Arrays.asList("Don't miss the evening reception at 19:00.", "Hi Anna! Could you send me your contacts?",
                "Sure, by the registration desk."), texts(list, R.id.chat_last_message));
        assertEquals(Arrays.asList("3", "1", "1"), texts(list, R.id.chat_unread_count));
    }

    @Test
    public void aMessageFromAnotherUserReachesTheListAndTheRoom() {
        startChatService();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // The message goes straight to the server through the API, as another user would send it.
        // The second clock advance lets the next poll pick it up.
        sendAsBoris("Are you at the desk?");
        clock.advanceTimeBy(5, TimeUnit.SECONDS);

        RecyclerView list = openChats();
        waitUntil(() -> list.getChildCount() == 3 && !texts(list, R.id.chat_title).contains(""));
        // After the new message, the private chat that received it moves ahead of the other
        // private chat, and the general chat stays first.
        assertEquals(Arrays.asList("General chat", "Boris Ivanov", "Clara Petrova"), texts(list, R.id.chat_title));
        assertEquals("Are you at the desk?", texts(list, R.id.chat_last_message).get(1));
        // That chat's unread count goes from 1 in the first test to 2 with the new message.
        assertEquals("2", texts(list, R.id.chat_unread_count).get(1));

        list.getChildAt(1).performClick();
        // Robolectric records the intent instead of launching the room, so the test builds the
        // room from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChatRoomActivity roomActivity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        RecyclerView room = roomActivity.findViewById(R.id.recycler_view);
        waitUntil(() -> room.getChildCount() == 3);
        // The room holds the conversation's two earlier messages and, last, the one just sent.
        assertEquals(Arrays.asList("Anna, shall we meet at the coffee break?", "Sure, by the registration desk.",
                "Are you at the desk?"), texts(room, R.id.chat_message_content));
    }

    /** Android runs the service that the activity started; it sets its timer on the clock at once. */
    private void startChatService() {
        Intent intent;
        // The activity can start other services too, so this skips intents until it finds the one
        // for ChatService.
        do {
            intent = shadowOf(activity).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ChatService.class.getName()));
        // With the IO scheduler immediate, the service subscribes during startCommand and its
        // timer is on the clock straight away. Passing null removes the hook, so later IO work
        // uses the default scheduler again.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
        RxJavaHooks.setOnIOScheduler(null);
    }

    private RecyclerView openChats() {
        drawerItem(R.id.id_drawer_item_chat).performClick();
        // The fragment change may not be done when the click returns, so this waits for
        // ChatFragment to appear in the container.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ChatFragment);
        // The search is limited to main_container, so it finds the fragment's list and not another
        // RecyclerView elsewhere in the activity.
        return activity.findViewById(R.id.main_container).findViewById(R.id.recycler_view);
    }

    private String drawerTitle(int itemId) {
        return ((TextView) drawerItem(itemId).findViewById(R.id.drawer_item_simple_title)).getText().toString();
    }

    private View drawerItem(int itemId) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler_view);
        int position = 0;
        // Drawer items are found by their stable adapter id, not by position, so changes to the
        // drawer order do not affect the lookup.
        while (drawer.getAdapter().getItemId(position) != itemId) {
            position++;
        }
        // Scrolling and then idling the main looper runs the layout pass, so the item has a bound
        // view holder before it is looked up.
        drawer.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Boris, on his own phone, writes to Anna. */
    private static void sendAsBoris(String message) {
        ApiMap auth = ApiMap.builder().build();
        auth.put("login", "boris@example.com");
        auth.put("pass", "secret2");
        ApiMap send = ApiMap.builder().withEventId(101).build();
        // Signing in as the other account returns a fresh session id, which is then used to send
        // the message for event 101.
        send.put("sessionId", ApiFactory.getUserApi().auth(auth).toBlocking().first().getData().getSessionId());
        send.put("receiverId", "1");
        send.put("message", message);
        // Blocking on first() waits until the server has stored the message, so a clock advance
        // that follows can already find it.
        ApiFactory.getChatApi().send(send).toBlocking().first();
    }

    private static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(viewId);
            // A hidden view is reported as "-", so a hidden field can be told apart from a visible
            // empty one.
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
        }
        return texts;
    }
}
