/*
 * Tests the surveys tab and a survey's screen: row states, voting, results, upcoming surveys,
 * free-text answers and a vote the server refuses. openTheSurveys signs in, chooses event 101 and
 * moves the interview pager to the surveys page, filling main and page. openSurvey instead loads
 * the surveys into the repository and builds SurveyActivity straight from an intent with the
 * survey id, so it needs no main screen. The rows() and results() helpers turn visible rows into
 * strings that compare in one assertion.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;

/** The surveys tab (SurveysFragment) and a survey's screen (SurveyActivity). */
public class SurveysTest extends AppTest {

    /**
     * Set only by openTheSurveys; tests using openSurvey leave them null.
     */
    private MainActivity main;
    private SurveysFragment page;

    @Test
    public void surveysShowTheirStateAndAVoteShowsTheResults() {
        openTheSurveys();
        // Each row reads title, state and ", voted" when its indicator shows.
        assertEquals(Arrays.asList("Technology track: Going on, voted", "Lunch: Going on", "Wishes: Going on",
                "Closing party: Not started yet", "Opening: Finished, voted"), rows());

        // A survey opens through a plain started intent, not for a result.
        list().getChildAt(1).performClick();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        LinearLayout answers = survey.findViewById(R.id.ll_answers);
        waitUntil(() -> answers.getChildCount() == 3);
        answers.getChildAt(0).findViewById(R.id.text_answer).performClick();
        // Boris's Pasta and Clara's own answer "Soup": one vote each.
        waitUntil(() -> results(survey).equals(Arrays.asList("Pasta 50%", "Salad 0%", "Your own answer 50%")));
        // After a vote, the answers are hidden and the results shown.
        assertEquals(View.GONE, answers.getVisibility());
    }

    @Test
    public void anUpcomingSurveyDoesNotOpenAndAnOwnAnswerIsTakenOnce() {
        openTheSurveys();
        // The fourth row has not started: it shows a toast and opens nothing.
        list().getChildAt(3).performClick();
        assertEquals("Not started yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The third survey takes a free-text answer; replying closes the screen with a toast.
        list().getChildAt(2).performClick();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> survey.findViewById(R.id.edit_answer) != null);
        ((EditText) survey.findViewById(R.id.edit_answer)).setText("More coffee");
        survey.findViewById(R.id.button_reply).performClick();
        waitUntil(survey::isFinishing);
        assertEquals("Thank you, your answer is sent", ShadowToast.getTextOfLatestToast());

        // After a refresh the row shows as voted, and a second open is refused with a toast.
        page.onRefresh();
        waitUntil(() -> rows().get(2).equals("Wishes: Going on, voted"));
        list().getChildAt(2).performClick();
        assertEquals("You have already answered this survey", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFinishedSurveyOpensOnItsResults() {
        signIn("anna@example.com", "secret1");
        SurveyActivity survey = openSurvey(5);
        // The app runs in Russian (ConfigurationManager), whose decimal mark is a comma.
        waitUntil(() -> results(survey).equals(Arrays.asList("Yes 66,67%", "No 33,33%")));
        assertEquals(View.GONE, survey.findViewById(R.id.ll_answers).getVisibility());
    }

    @Test
    public void aVoteThatTheServerRefusesSaysWhy() {
        SurveyActivity survey = openSurvey(2);
        LinearLayout answers = survey.findViewById(R.id.ll_answers);
        waitUntil(() -> answers.getChildCount() == 3);
        answers.getChildAt(1).findViewById(R.id.text_answer).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Sign in first", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(View.VISIBLE, answers.getVisibility());
    }

    private void openTheSurveys() {
        signIn("boris@example.com", "secret2");
        chooseEvent(101);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSimpleItemSelected(R.id.id_drawer_item_interview);
        shadowOf(main.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(main.getMainLooper()).idle();
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SurveysFragment) {
                page = (SurveysFragment) fragment;
            }
        }
        // Five rows means the list has loaded.
        waitUntil(() -> rows().size() == 5);
    }

    private static SurveyActivity openSurvey(int surveyId) {
        chooseEvent(101);
        // Blocking on the first emission loads event 101's surveys, so SurveyActivity finds the
        // survey by id.
        RepositoryProvider.provideInterviewRepository().loadSurveys(101, 0, 0).toBlocking().first();
        // The intent needs no component, because Robolectric builds the activity class directly.
        Intent intent = new Intent().putExtra(Extras.ExtrasInterview.EXTRA_SURVEY_ID, surveyId);
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.recycler_view);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.survey_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.survey_state)).getText()
                    + (row.findViewById(R.id.survey_indicator).getVisibility() == View.VISIBLE ? ", voted" : ""));
        }
        return rows;
    }

    /** The result bars on screen, as "answer percent". */
    private static List<String> results(SurveyActivity survey) {
        List<String> bars = new ArrayList<>();
        // Each result row pairs an answer text with its percent text.
        ViewGroup list = survey.findViewById(R.id.listResult);
        for (int i = 0; i < list.getChildCount(); i++) {
            bars.add(((TextView) list.getChildAt(i).findViewById(R.id.text_answer)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.text_percent)).getText());
        }
        return bars;
    }
}
