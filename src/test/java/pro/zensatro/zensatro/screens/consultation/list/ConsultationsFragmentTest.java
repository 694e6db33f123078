/*
 * Tests the consultations section of the main activity. openConsultations chooses the event,
 * builds the activity, selects the consultations item and waits for a non-empty list. It also
 * stores the activity that startNext later reads, so it has to run first. Rows are read through
 * row, which lays the list out tall enough for every row to have a view. The tests cover liking
 * and asking on event 101, the server's refusal on the closed event 102, and the info and question
 * pages.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationInfoActivity;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationQuestionActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class ConsultationsFragmentTest extends AppTest {

    private MainActivity activity;

    @Test
    public void askLikeAndUnlikeUnderTheInfoHeader() {
        signIn("anna@example.com", "secret1");
        View section = openConsultations(101);
        RecyclerView list = section.findViewById(R.id.recycler_view);
        // Row 0 is the info header. Row 2 is a question that starts with one like.
        assertTrue(text(row(list, 0), R.id.question_content).startsWith("Ask the forum's experts"));
        assertEquals("Do I need a licence to sell software abroad?", text(row(list, 2), R.id.question_content));
        assertEquals("1", text(row(list, 2), R.id.question_like_text));

        // Each click on the likes panel toggles the like: the first raises the count from 1 to 2,
        // the second brings it back to 1.
        row(list, 2).findViewById(R.id.question_likes_panel).performClick();
        waitUntil(() -> "2".equals(text(row(list, 2), R.id.question_like_text)));
        row(list, 2).findViewById(R.id.question_likes_panel).performClick();
        waitUntil(() -> "1".equals(text(row(list, 2), R.id.question_like_text)));

        ((EditText) section.findViewById(R.id.send_input)).setText(" Where is stand B-12? ");
        section.findViewById(R.id.send_action).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // The padded input comes back trimmed, as a new last row at position 4 that is credited to
        // the signed-in user.
        assertEquals("Where is stand B-12?", text(row(list, 4), R.id.question_content));
        assertEquals("Anna Smirnova", text(row(list, 4), R.id.question_user_name));
        // After a successful send, the input is cleared.
        assertEquals("", text(section, R.id.send_input));
    }

    @Test
    public void aClosedConsultationAnswersWithTheServersDialogAndKeepsTheQuestion() {
        signIn("anna@example.com", "secret1");
        View section = openConsultations(102);
        ((EditText) section.findViewById(R.id.send_input)).setText("Anything?");
        section.findViewById(R.id.send_action).performClick();

        // The refusal comes as a dialog with the server's text, and the typed question stays in
        // the input for another try.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("The consultation is closed: questions are not taken now",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals("Anything?", text(section, R.id.send_input));
    }

    @Test
    public void theInfoPageAndTheQuestionPages() {
        // This test never signs in, yet the info page and the question pages still load.
        RecyclerView list = openConsultations(101).findViewById(R.id.recycler_view);

        row(list, 0).performClick();
        Activity info = startNext(ConsultationInfoActivity.class);
        waitUntil(() -> text(info.getWindow().getDecorView(), R.id.question_info_content).startsWith("Ask the forum's experts"));

        row(list, 1).performClick();
        View answered = startNext(ConsultationQuestionActivity.class).getWindow().getDecorView();
        // The answer view starts hidden and becomes visible once an answered question has loaded.
        waitUntil(() -> answered.findViewById(R.id.question_answer).getVisibility() == View.VISIBLE);
        assertTrue(text(answered, R.id.question_answer).startsWith("Regional grants for start-ups"));
        assertEquals("The question has an answer", text(answered, R.id.question_status));
        assertTrue(text(answered, R.id.question_ads).startsWith("Personal consultations: hall 2"));

        row(list, 2).performClick();
        View open = startNext(ConsultationQuestionActivity.class).getWindow().getDecorView();
        waitUntil(() -> "No answer yet".equals(text(open, R.id.question_status)));
        // For a question without an answer, the answer view stays gone.
        assertEquals(View.GONE, open.findViewById(R.id.question_answer).getVisibility());

        // A question that is not in the list (an old push) closes its page.
        ConsultationQuestionActivity.startActivity(activity, 999);
        Activity unknown = startNext(ConsultationQuestionActivity.class);
        waitUntil(unknown::isFinishing);
    }

    /** Chooses the event, starts the app and opens the consultations. */
    private View openConsultations(int eventId) {
        chooseEvent(eventId);
        // Kept in a field because startNext reads this activity's started intents.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As choosing the drawer's item does (the summit's closed consultation is not in its drawer).
        activity.onSimpleItemSelected(R.id.id_drawer_item_consultations);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ConsultationsFragment);
        View section = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        RecyclerView list = section.findViewById(R.id.recycler_view);
        // Waiting for rows keeps row from running before the first load and finding no views.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return section;
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // Each click starts one page, so the next recorded intent is the page that was just
        // opened.
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // With an exact 1080 by 10000 size, every row in these short lists is laid out. A row
        // outside the laid-out area has no view, and findViewByPosition would return null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
