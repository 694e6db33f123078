/*
 * Checks that a speech page lists the surveys tied to it and opens them. The event's surveys are
 * loaded into the interview repository before the page opens. The test then checks that the
 * event's cached list still holds all five surveys.
 */
package pro.zensatro.zensatro.screens.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;
import pro.zensatro.zensatro.screens.interview.surveys.SurveyActivity;

/** The surveys of a speech on its page (issue 12). */
public class SpeechSurveysTest extends AppTest {

    @Test
    public void aSpeechPageListsItsSurveysAndOpensThemAndTheEventsSurveysStayCached() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        InterviewRepository interview = RepositoryProvider.provideInterviewRepository();
        // Fills the interview repository's survey cache for event 101 before the speech page reads
        // it.
        interview.loadSurveys(101, 0, 0).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        SpeechActivity.startActivity(app, 4);
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        RecyclerView surveys = speech.findViewById(R.id.recycler_view_surveys);
        // Of the event's five surveys, only one belongs to speech 4.
        waitUntil(() -> surveys.getChildCount() == 1);
        assertEquals("Technology track", ((TextView) surveys.getChildAt(0).findViewById(R.id.survey_title)).getText().toString());
        // The surveys tab reads the event's surveys from the same cache.
        assertEquals(5, interview.getCachedSurveysList().toBlocking().first().size());

        surveys.getChildAt(0).performClick();
        // The row starts SurveyActivity from the speech activity, so the intent is read from that
        // activity's shadow, not from the application's.
        Intent survey = shadowOf(speech).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing by chance.
        assertEquals(1, survey.getIntExtra(Extras.ExtrasInterview.EXTRA_SURVEY_ID, 0));
    }
}
