/*
 * Opens the questionnaires tab for a signed-in user at event 101 and checks which questionnaires
 * open, how one is answered step by step, and that it shows as finished after sending. The @Before
 * method reaches the tab through the drawer's interview item and waits for loaded data.
 * QuestionnaireActivity is built from the captured intent, and its result code is passed back to
 * MainActivity by hand. rows() marks a row finished when its indicator is visible.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class QuestionnairesFragmentTest extends AppTest {

    /**
     * Both fields are filled by openTheQuestionnaires before each test.
     */
    private MainActivity main;
    private QuestionnairesFragment page;

    @Before
    public void openTheQuestionnaires() {
        signIn("boris@example.com", "secret2");
        chooseEvent(101);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the interview item puts the interview tabs in the main container; idling
        // applies the change.
        main.onSimpleItemSelected(R.id.id_drawer_item_interview);
        shadowOf(main.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof QuestionnairesFragment) {
                page = (QuestionnairesFragment) fragment;
            }
        }
        // Waiting for the finished mark on the second row ensures the states have loaded, not just
        // the names.
        waitUntil(() -> rows().size() == 3 && rows().get(1).endsWith("(finished)"));
    }

    @Test
    public void aQuestionnaireIsAnsweredSurveyBySurveyAndSent() {
        assertEquals(Arrays.asList("Forum feedback", "Partners' exhibition (finished)", "Next year's forum"), rows());
        // Opening a questionnaire starts QuestionnaireActivity for a result.
        list().getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        QuestionnaireActivity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, started.intent)
                .setup().get();
        LinearLayout answers = questionnaire.findViewById(R.id.ll_answers);
        TextView next = questionnaire.findViewById(R.id.questionnaire_next_question);

        // Question 1 offers three answers; the first is chosen.
        waitUntil(() -> step(questionnaire, "Question 1 of 3") && answers.getChildCount() == 3);
        answers.getChildAt(0).findViewById(R.id.text_answer).performClick();
        next.performClick();
        // Question 2 has four answer rows, and the third answer brings up a text field that is
        // then filled.
        waitUntil(() -> step(questionnaire, "Question 2 of 3") && answers.getChildCount() == 4);
        answers.getChildAt(2).findViewById(R.id.text_answer).performClick();
        ((EditText) answers.findViewById(R.id.edit_answer)).setText("Chairs were hard");
        next.performClick();
        waitUntil(() -> step(questionnaire, "Question 3 of 3") && answers.findViewById(R.id.edit_answer) != null);
        // Next on question 3 with no text shows a toast and does not advance.
        next.performClick();
        assertEquals("Type your answer", ShadowToast.getTextOfLatestToast());

        // Back returns to question 2 with the typed text kept.
        questionnaire.onBackPressed();
        waitUntil(() -> step(questionnaire, "Question 2 of 3") && answers.findViewById(R.id.edit_answer) != null);
        assertEquals("Chairs were hard", ((EditText) answers.findViewById(R.id.edit_answer)).getText().toString());
        next.performClick();
        waitUntil(() -> step(questionnaire, "Question 3 of 3") && answers.findViewById(R.id.edit_answer) != null);
        ((EditText) answers.findViewById(R.id.edit_answer)).setText("Longer breaks");
        // On the last question the button reads Send.
        assertEquals("Send", next.getText().toString());
        // The screen closes once the stand-in took the three votes and then the completion.
        next.performClick();
        waitUntil(questionnaire::isFinishing);

        // The finished activity's own result code goes back to MainActivity, which thanks the
        // user.
        shadowOf(main).receiveResult(started.intent, shadowOf(questionnaire).getResultCode(), null);
        assertEquals("Thank you for your answers!", ShadowToast.getTextOfLatestToast());
        // Refreshing reloads the list, so the first questionnaire shows as finished.
        page.onRefresh();
        waitUntil(() -> rows().get(0).equals("Forum feedback (finished)"));
    }

    @Test
    public void finishedAndEmptyQuestionnairesDoNotOpen() {
        // A finished questionnaire and one with no questions each show a toast, and neither starts
        // an activity.
        list().getChildAt(1).performClick();
        assertEquals("You have already filled in this questionnaire", ShadowToast.getTextOfLatestToast());
        list().getChildAt(2).performClick();
        assertEquals("This questionnaire has no questions yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.questionnaire_name)).getText()
                    + (row.findViewById(R.id.questionnaire_indicator).getVisibility() == View.VISIBLE ? " (finished)" : ""));
        }
        return rows;
    }

    /**
     * The step title, such as "Question 2 of 3", tells which question is on screen.
     */
    private static boolean step(Activity questionnaire, String name) {
        return ((TextView) questionnaire.findViewById(R.id.text_name)).getText().toString().equals(name);
    }
}
