package pro.zensatro.zensatro.screens.chat.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.ChatCalls;
import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.services.ChatService;
import pro.zensatro.zensatro.support.utils.DateUtils;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class ChatRoomActivityTest extends AppTest {

    /** ChatService polls, and the room waits before it marks messages read, on this clock. */
    private final TestScheduler clock = new TestScheduler();

    private ChatRoomActivity room;
    private RecyclerView list;
    private EditText input;

    /**
     * Boris starts the app, ChatService polls once (Android runs the service that the app
     * started), and he opens the general chat.
     */
    @Before
    public void openTheGeneralChatAsBoris() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        signIn("boris@example.com", "secret2");
        chooseEvent(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service;
        do {
            service = shadowOf(main).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(ChatService.class.getName()));
        // The service subscribes on the spot, so its timer is set on the clock before it moves.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        RxJavaHooks.setOnIOScheduler(null);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);

        ChatRoomActivity.startActivity(main);
        room = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = room.findViewById(R.id.recycler_view);
        input = room.findViewById(R.id.send_input);
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
    }

    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    @Test
    public void theRoomShowsTheDaysAndTheNewMessagesAndSends() {
        assertEquals("General chat", room.getTitle());
        // The room opens at the first message that Boris has not read (his own do not count),
        // Clara's, with the new-messages marker above it; the next day starts under a day header.
        assertEquals(Arrays.asList("I am, see you in the main hall.", "The slides from yesterday are on the event page.",
                "Don't miss the evening reception at 19:00."), texts());
        List<Integer> tops = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            tops.add(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)));
        }
        assertTrue(tops.toString(), tops.get(0) > 0 && tops.get(1) > 0 && tops.get(2) == 0);

        input.setText("  See you at 11  ");
        room.findViewById(R.id.send_button).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("See you at 11", texts().get(list.getChildCount() - 1));
        assertEquals("", input.getText().toString());

        // A moderator removes Clara's message; the next poll takes it out of the room.
        ChatCalls.deleteMessage(backend, 2);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Good morning! Who is going to the opening keynote?",
                "The slides from yesterday are on the event page.", "Don't miss the evening reception at 19:00.",
                "See you at 11"), texts());
    }

    @Test
    public void aFailedSendKeepsTheTextForAnotherTry() {
        backend.reset(); // the server has forgotten Boris's session
        input.setText("See you at 11");
        room.findViewById(R.id.send_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign in first", dialog.getContentView().getText().toString());
        assertEquals("See you at 11", input.getText().toString());

        signIn("boris@example.com", "secret2");
        room.findViewById(R.id.send_button).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aDayHeaderNamesTheGuestsOwnDay() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            // The server's 22:30 five days ago is 01:30 four days ago in Moscow.
            LocalDateTime sent = LocalDate.now().minusDays(5).atTime(22, 30);
            String header = DateUtils.formatChatHeaderDate(Date.from(sent.atZone(ZoneId.systemDefault()).toInstant()));
            assertTrue(header, header.startsWith(String.format("%02d ", sent.plusHours(3).getDayOfMonth())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_message_content)).getText().toString());
        }
        return texts;
    }
}
