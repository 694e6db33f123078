/*
 * Shows one survey, either as a list of answers to vote on or as result bars, and keeps the
 * results fresh while the screen is visible. onCreate takes the survey id from the intent (0 if
 * absent), reads the survey from the interview repository, fills in the name and question, then
 * loads the answers asynchronously. doOnLoadSurvey then picks the answer view or the results view
 * from the voted flag and the state. A vote goes through vote and doOnSuccessVoting, which marks
 * the survey voted and saves it. Result polling runs through a static Handler that posts
 * timerRunnable; startUpdate starts it and onPause cancels it.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.surveys.Answer;
import pro.zensatro.zensatro.models.content.surveys.Result;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.widgets.results.ResultsBars;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SurveyActivity extends BaseActivity {

    @BindView(R.id.text_name)
    TextView textViewName;

    @BindView(R.id.text_question)
    TextView textViewQuestion;

    @BindView(R.id.ll_answers)
    LinearLayout linearLayoutAnswers;

    @BindView(R.id.ll_results)
    LinearLayout linearLayoutResults;

    @BindView(R.id.results_bars)
    ResultsBars resultsBars;

    /**
     * Static, so it outlives any one activity instance, and stopUpdate clears every pending post
     * on it, not only this instance's runnable.
     */
    private static Handler timerHandler = new Handler();

    /**
     * Loads results and then reposts itself, so once started it repeats every 20 seconds until
     * stopUpdate removes it.
     */
    private Runnable timerRunnable;

    private InterviewRepository repository;

    private LayoutInflater layoutInflater;

    private Survey survey;

    /**
     * Answers from the server plus, when custom answers are allowed, a trailing placeholder with
     * id 0; it is set only in doOnLoadSurvey, so initAnswers and initResults must run after the
     * load completes.
     */
    private ArrayList<Answer> answers;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = RepositoryProvider.provideInterviewRepository();
        int surveyID = getIntent().getIntExtra(Extras.ExtrasInterview.EXTRA_SURVEY_ID, 0);
        survey = repository.survey(surveyID);
        initViews();
        // loadSurvey delivers its result through the main-thread scheduler, so doOnLoadSurvey runs
        // after onCreate returns, by which time timerRunnable below is assigned.
        loadSurvey(survey.getId());
        timerRunnable = () -> {
            loadSurveyResults(survey.getId());
            startUpdate();
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts only for voted or finished surveys, where results are shown.
        if (survey.isVoted() || survey.getState() == Survey.STATE_FINISHED) startUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopUpdate();
    }

    /**
     * Sends titles to the support action bar instead of the framework title.
     */
    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    private void initViews() {
        setTitle(getString(R.string.survey_question));
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textViewName.setText(survey.getName());
        textViewQuestion.setText(survey.getDesc());
    }

    private void initAnswers() {
        linearLayoutAnswers.setVisibility(View.VISIBLE);
        linearLayoutResults.setVisibility(View.GONE);
        linearLayoutAnswers.removeAllViews();
        // The list holds only the id-0 placeholder when the server returned no answers, so a
        // free-text form is shown inline instead of a single row that would open a dialog. For
        // example, three server answers plus the custom option give four rows, and the last one
        // opens showCustomAnswerDialog.
        if (survey.isAllowCustomAnswer() && answers.size() == 1) {
            LinearLayout linearLayoutCustomAnswer;
            linearLayoutCustomAnswer = (LinearLayout) layoutInflater.inflate(R.layout.layout_custom_answer, linearLayoutAnswers, false);
            EditText editTextCustomAnswer = (EditText) linearLayoutCustomAnswer.findViewById(R.id.edit_answer);
            Button buttonReply = (Button) linearLayoutCustomAnswer.findViewById(R.id.button_reply);
            buttonReply.setOnClickListener(view -> vote(survey.getId(), 0, editTextCustomAnswer.getText().toString()));
            linearLayoutAnswers.addView(linearLayoutCustomAnswer);
        } else {
            for (int i = 0; i < answers.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_list_surveys_answer, linearLayoutAnswers, false);
                TextView textViewAnswer = (TextView) linearLayout.findViewById(R.id.text_answer);
                textViewAnswer.setText(answers.get(i).getName());
                // Copied into an effectively final local so the click lambda can capture the row
                // index.
                final int position = i;
                textViewAnswer.setOnClickListener(view -> {
                    if (answers.get(position).getId() == 0) {
                        showCustomAnswerDialog();
                    } else {
                        vote(survey.getId(), answers.get(position).getId(), null);
                    }
                });
                linearLayoutAnswers.addView(linearLayout);
            }
        }
    }

    private void initResults() {
        setTitle(getString(R.string.survey_question_results));
        linearLayoutAnswers.setVisibility(View.GONE);
        linearLayoutResults.setVisibility(View.VISIBLE);
        // Answers go to the bars only the first time; later calls from each poll just switch
        // visibility and set the title.
        if (resultsBars.getAnswerSize() == 0) {
            resultsBars.setAnswers(answers);
        }
    }

    private void startUpdate() {
        // With a 20000 ms delay, the first refresh comes 20 seconds after this call, and each run
        // of timerRunnable calls this again.
        timerHandler.postDelayed(timerRunnable, 20000);
    }

    private void stopUpdate() {
        // A null token removes every pending callback and message on the shared handler.
        timerHandler.removeCallbacksAndMessages(null);
    }

    private void updateResults(List<Result> results) {
        resultsBars.updateResults(results);
    }

    final void doOnLoadSurvey(List<Answer> results) {
        // Copied into a new list so the placeholder can be appended without changing the delivered
        // list.
        answers = new ArrayList<>(results);
        if (survey.isAllowCustomAnswer()) {
            Answer customAnswer = new Answer();
            customAnswer.setId(0);
            customAnswer.setName(getString(R.string.survey_custom_answer));
            answers.add(customAnswer);
        }

        // An unvoted survey that is still open gets the answer list; a voted or finished one loads
        // results at once and then polls.
        if (!survey.isVoted() && survey.getState() != Survey.STATE_FINISHED) {
            initAnswers();
        } else {
            loadSurveyResults(survey.getId());
            startUpdate();
        }
    }

    private void doOnSuccessVoting() {
        // When custom answers are allowed and survey.getAnswersCount() is 0, the user gets a toast
        // and the screen closes instead of showing result bars.
        if (survey.isAllowCustomAnswer() && survey.getAnswersCount() == 0) {
            showToast(R.string.survey_vote_for_custom);
            survey.setVoted(1);
            repository.save(survey);
            // Called here because vote hides the loading view only on error; in the other branch,
            // loadSurveyResults hides it.
            hideLoading();
            finish();
        } else {
            survey.setVoted(1);
            repository.save(survey);
            initResults();
            loadSurveyResults(survey.getId());
            startUpdate();
        }
    }

    private void loadSurvey(int questionId) {
        // doOnEach fires on the item, on an error and on completion, so hideLoading can run more
        // than once per load.
        compositeSubscription.add(
                repository.loadSurvey(questionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(this::doOnLoadSurvey,
                                throwable -> handleError(throwable)));
    }

    /**
     * There is no showLoading here; its hideLoading ends the loading view that vote left up.
     */
    private void loadSurveyResults(int questionId) {
        compositeSubscription.add(
                repository.loadSurveyResults(questionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(notification -> hideLoading())
                        .subscribe(results -> {
                                    // initResults runs on every result, so the results panel is
                                    // shown whether the call comes from doOnLoadSurvey, a vote or
                                    // a poll.
                                    initResults();
                                    updateResults(results);
                                },
                                throwable -> handleError(throwable)
                        ));
    }

    /**
     * An answerId of 0 with text sends a custom answer, while a real answer id goes with null
     * text. On success the loading view stays up until doOnSuccessVoting or the results load hides
     * it.
     */
    private void vote(int questionId, int answerId, String customAnswer) {
        compositeSubscription.add(
                repository.vote(questionId, answerId, customAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(success -> doOnSuccessVoting(),
                                throwable -> {
                                    handleError(throwable);
                                    hideLoading();
                                }));
    }

    /**
     * Free-text dialog opened when the id-0 row is tapped; only the positive button votes, and the
     * negative button sends nothing.
     */
    private void showCustomAnswerDialog() {
        EditText editTextCustomAnswer = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editTextCustomAnswer.setLayoutParams(lp);
        editTextCustomAnswer.setLines(8);
        editTextCustomAnswer.setHint(R.string.survey_input_custom_answer);
        editTextCustomAnswer.setGravity(Gravity.TOP);

        new MaterialDialog.Builder(this)
                .title(getString(R.string.survey_custom_answer))
                .customView(editTextCustomAnswer, false)
                .positiveText(R.string.dialog_yes)
                .onPositive((dialog, which) ->
                        vote(survey.getId(), 0, editTextCustomAnswer.getText().toString()))
                .negativeText(R.string.dialog_no)
                .build()
                .show();
    }
}
