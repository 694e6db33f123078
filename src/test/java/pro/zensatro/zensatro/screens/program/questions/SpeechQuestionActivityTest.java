/*
 * Tests the questions page for a speech. Before each test, Anna signs in, opens the page of speech
 * 1, taps its question button and waits for the two stored questions. Both tests then use the
 * activity and the list kept in fields. rows renders each row as the question followed by its like
 * count, so one list comparison covers both values.
 */
package pro.zensatro.zensatro.screens.program.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.program.SpeechActivity;

public class SpeechQuestionActivityTest extends AppTest {

    private SpeechQuestionActivity questions;
    private RecyclerView list;

    /** Anna opens the questions from the page of the opening speech. */
    @Before
    public void openTheQuestionsOfTheOpening() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        SpeechActivity.startActivity(app, 1);
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The question button is pressed only after the speech has loaded, which the test detects
        // as a non-empty title.
        waitUntil(() -> ((TextView) speech.findViewById(R.id.speech_title)).length() > 0);
        speech.findViewById(R.id.btn_question).performClick();
        questions = Robolectric.buildActivity(SpeechQuestionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = questions.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() == 2);
    }

    @Test
    public void questionsAreListedAskedAndLiked() {
        // Each entry is a question plus a space plus its like count, as rows builds it.
        assertEquals(Arrays.asList("Will the slides be published? 2", "Is there a forum app for tablets? 0"), rows());

        ((TextView) questions.findViewById(R.id.send_input)).setText("  What about the app?  ");
        questions.findViewById(R.id.send_action).performClick();
        waitUntil(() -> list.getChildCount() == 3);
        // A successful send clears the input.
        assertEquals("", ((TextView) questions.findViewById(R.id.send_input)).getText().toString());

        // Liking the second question raises its count from 0 to 1. The new question, added at the
        // end, still shows 0.
        list.getChildAt(1).findViewById(R.id.question_like_image).performClick();
        waitUntil(() -> rows().equals(Arrays.asList("Will the slides be published? 2",
                "Is there a forum app for tablets? 1", "What about the app? 0")));
    }

    @Test
    public void aBlankQuestionIsNotSentAndARefusedOneStaysInTheInput() {
        TextView input = questions.findViewById(R.id.send_input);
        input.setText("   ");
        questions.findViewById(R.id.send_action).performClick();
        // Idling the main looper runs any posted work, so the null check below is not just early.
        // Input of spaces only sends nothing and raises no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The send should now fail with the server's "Sign in first" message.
        backend.reset(); // the server forgets the session
        input.setText("Slides?");
        questions.findViewById(R.id.send_action).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Sign in first", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A refused question stays in the input, and the list keeps its two rows.
        assertEquals("Slides?", input.getText().toString());
        assertEquals(2, list.getChildCount());
    }

    /** Each question with its count of likes. */
    private List<String> rows() {
        // Only rows that are laid out are read, which is all of them here because the list has two
        // or three rows.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.question_content)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.question_like_text)).getText());
        }
        return rows;
    }
}
