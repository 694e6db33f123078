/*
 * Robolectric tests of the speech page and the pages it opens, run against the test backend that
 * AppTest provides. Before each test, Anna signs in, event 101 is chosen and its program is
 * loaded, so every page reads speeches that are already stored. Each test opens a speech through
 * SpeechActivity.startActivity and builds the activity from the intent the application recorded.
 * Because lists and values fill asynchronously, the tests wait for them with waitUntil before
 * asserting. The helpers at the end read the text of views and of list rows.
 */
package pro.zensatro.zensatro.screens.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.program.attachment.SpeechAttachmentPdfActivity;
import pro.zensatro.zensatro.screens.program.parallel.ParallelSpeechActivity;

public class SpeechActivityTest extends AppTest {

    /**
     * The application's shadow queues every intent started through it; openSpeech and nextStarted
     * take their intents from that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts signed in, with event 101 chosen and its
     * speeches loaded.
     */
    @Before
    public void joinTheForum() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        // toBlocking().first() blocks until the load emits, so the program is stored before any
        // page opens.
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
    }

    @Test
    public void pageShowsTheSpeechItsTalksSpeakersAndParallels() {
        SpeechActivity speech = openSpeech(4);
        RecyclerView talks = speech.findViewById(R.id.recycler_view_speeches);
        // The adapter fills after setup returns, so the assertions wait until both talk rows are
        // laid out.
        waitUntil(() -> talks.getChildCount() == 2);

        assertEquals("10:00 - 13:00", text(speech, R.id.speech_time));
        assertEquals("Technology track", text(speech, R.id.speech_title));
        // Two places: the hall goes with the short name of its place.
        assertEquals("P2, Main hall", text(speech, R.id.speech_hall));
        assertEquals("Technology", text(speech, R.id.speech_section));
        assertEquals("Two talks about the technology behind the forum.", text(speech, R.id.speech_desc));
        assertEquals("2 talks in this session", text(speech, R.id.speech_child_speeches_title));
        assertEquals(Arrays.asList("Cloud at scale", "Mobile apps for events"), texts(talks, R.id.speech_title));
        // The session lists the speakers of its talks.
        assertEquals(Arrays.asList("Elena Volkova", "Igor Lebedev", "Olga Morozova"),
                texts(speech.findViewById(R.id.recycler_view_speakers), R.id.speaker_name));

        // The tour runs all day: the top-level speeches at the same time, not the talks of a session.
        ParallelSpeechActivity.startActivity(app, 3);
        // Speech 3 is the top-level speech whose parallels are listed here.
        ParallelSpeechActivity parallel = Robolectric.buildActivity(ParallelSpeechActivity.class, nextStarted()).setup().get();
        RecyclerView rows = parallel.findViewById(R.id.recycler_view);
        // Five children yield only three titles, because texts skips rows that have no
        // speech_title view.
        waitUntil(() -> rows.getChildCount() == 5);
        assertEquals(Arrays.asList("Partners' exhibition tour", "Technology track", "Design of public spaces"),
                texts(rows, R.id.speech_title));
    }

    @Test
    public void ratingSendsTheStarsAndShowsTheServersAverage() {
        SpeechActivity speech = openSpeech(1);
        assertEquals("4.5", text(speech, R.id.speech_rating_value));

        // The page showed 4.5 before the tap, and the server's new average is expected to replace
        // it.
        tapThirdStar(speech);
        // (5 + 4 + 3) / 3
        waitUntil(() -> "4.0".equals(text(speech, R.id.speech_rating_value)));
    }

    @Test
    public void aRatingTheServerRefusesShowsItsErrorAndIsNotKept() {
        SpeechActivity speech = openSpeech(1);
        backend.reset(); // the server forgets the session

        tapThirdStar(speech);
        // The refusal arrives asynchronously, so the assertion waits for its dialog before reading
        // the message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Sign in first", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The old average stays on the page because the refused rating changed nothing.
        assertEquals("4.5", text(speech, R.id.speech_rating_value));

        // The refused stars were not kept, so the same stars go out again once signed in.
        signIn("anna@example.com", "secret1");
        tapThirdStar(speech);
        waitUntil(() -> "4.0".equals(text(speech, R.id.speech_rating_value)));
    }

    @Test
    public void attachmentsOpenAsPdfOrThroughTheFileProviderAndShare() {
        RecyclerView files = openSpeech(1).findViewById(R.id.recycler_view_attachments);
        assertEquals(Arrays.asList("forum-agenda.pdf", "opening-notes.txt"), texts(files, R.id.attachment_name));

        // The first attachment is a PDF, and it opens in the app's own PDF activity rather than an
        // outside viewer.
        files.getChildAt(0).findViewById(R.id.attachment_view).performClick();
        Intent pdf = nextStarted();
        assertEquals(SpeechAttachmentPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // isFinishing is false, so the PDF activity accepted the intent it was given instead of
        // closing at once.
        assertFalse(Robolectric.buildActivity(SpeechAttachmentPdfActivity.class, pdf).setup().get().isFinishing());

        // Other file types go out as ACTION_VIEW on a content URI from the app's file provider.
        files.getChildAt(1).findViewById(R.id.attachment_view).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("pro.zensatro.interforum.provider", view.getData().getAuthority());
        assertEquals("opening-notes.txt", view.getData().getLastPathSegment());
        // The read-grant bit must be set, or the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        files.getChildAt(1).findViewById(R.id.attachment_share).performClick();
        // Share starts a chooser, and the real ACTION_SEND intent is wrapped inside its
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the same URI that the view intent used.
        assertEquals(view.getData(), share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aReminderIsRefusedOnceTheTalkIsOverOrAboutToStart() {
        // Speech 1 is already over, so tapping the reminder only shows a toast.
        openSpeech(1).findViewById(R.id.speech_notification_layout).performClick();
        assertEquals(app.getString(R.string.speech_reminder_finished), ShadowToast.getTextOfLatestToast());

        openSpeech(3).findViewById(R.id.speech_notification_layout).performClick();
        // Speech 3 starts within five minutes, so it gets the other toast, and assertNull confirms
        // that no reminder dialog opened in this test.
        assertEquals(app.getString(R.string.speech_reminder_less_five_minutes), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Starts the page through the app's own startActivity, so the test builds the activity from
     * the real intent and its extras.
     */
    private SpeechActivity openSpeech(int id) {
        SpeechActivity.startActivity(app, id);
        return Robolectric.buildActivity(SpeechActivity.class, nextStarted()).setup().get();
    }

    /**
     * peek leaves the intent in the queue and get removes it, so each call consumes exactly one
     * started intent. If none arrives, the call waits.
     */
    private Intent nextStarted() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A touch down and up at the same point counts as a tap. The x value, half the bar's width,
     * lands on the middle star; the average comment in the rating test treats it as three stars.
     */
    private static void tapThirdStar(SpeechActivity speech) {
        View bar = speech.findViewById(R.id.speech_rating_bar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
    }

    /**
     * Throws if the id is absent or the view is not a TextView, and that failure fails the test.
     */
    private static String text(SpeechActivity speech, int id) {
        return ((TextView) speech.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the children that are laid out. Children lacking the view are skipped, so the
     * result can be shorter than getChildCount.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
