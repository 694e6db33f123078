/*
 * Steps the user through the surveys of one questionnaire, one question at a time, collecting
 * either a chosen option or typed text for each, then votes every survey's answer and completes
 * the questionnaire. onCreate reads the event and questionnaire ids, takes the survey list from
 * the repository and loads the first survey's options. doOnLoadSurvey builds the option list and
 * initAnswers draws it, restoring any earlier answer from the two result maps. The Next button
 * either advances or, on the last survey, calls send. Each vote that succeeds is counted, and
 * complete runs once the count equals the survey count; Back moves to the previous survey.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.surveys.Answer;
import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.KeyboardUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.text_name)
    TextView textViewName;

    @BindView(R.id.text_question)
    TextView textViewQuestion;

    @BindView(R.id.ll_answers)
    LinearLayout linearLayoutAnswers;

    @BindView(R.id.questionnaire_next_question)
    Button nextSurveyButton;

    private InterviewRepository repository;

    /**
     * Index into surveys of the survey on screen; starts at 0 and is moved only by loadNextSurvey
     * and loadPrevSurvey.
     */
    private int currentSurveyPosition;
    private List<Survey> surveys;
    /**
     * Options of the current survey as loaded, plus an extra entry with id 0 when custom answers
     * are allowed; replaced on each load.
     */
    private ArrayList<Answer> answers;
    private Questionnaire questionnaire;

    private LayoutInflater layoutInflater;

    /**
     * Option row currently marked selected, kept so it can be unmarked when another row is chosen.
     */
    private View selectedAnswerView;
    private Answer selectedAnswer;
    private EditText customAnswerEditText;

    /**
     * Per survey, true when the stored answer is typed text and false when it is an option id; a
     * survey with no entry has no answer recorded yet.
     */
    private HashMap<Survey, Boolean> resultIsCustomAnswers = new HashMap<>();
    /**
     * Per survey, an Integer option id or a String typed answer, matching the flag in
     * resultIsCustomAnswers.
     */
    private HashMap<Survey, Object> resultAnswers = new HashMap<>();

    /**
     * Guards votedCount and the completion check in vote's success handler.
     */
    private final Object lock = new Object();
    /**
     * Successful votes since the last send; compared against the number of surveys to decide when
     * to complete.
     */
    private int votedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int eventId = AccessManager.getInstance().getCurrentEventId();
        // Defaults to 0 when the extra is absent.
        int questionnaireId = getIntent().getIntExtra(Extras.ExtrasInterview.EXTRA_QUESTIONNAIRE_ID, 0);

        repository = RepositoryProvider.provideInterviewRepository();

        questionnaire = repository.questionnaire(questionnaireId);
        surveys = repository.surveys(eventId, questionnaireId);

        initViews();
        // Needs at least one survey, since getCurrentSurvey reads position 0 here.
        loadSurvey(getCurrentSurvey().getId());
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard that initAnswers may have shown for the custom answer field.
        KeyboardUtils.hideSoftKeyboard(this);
        super.onDestroy();
    }

    private Survey getCurrentSurvey() {
        return surveys.get(currentSurveyPosition);
    }

    private void initViews() {
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        nextSurveyButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the answer rows for the current survey, then reselects any stored answer.
     */
    private void initAnswers() {
        Survey currentSurvey = getCurrentSurvey();

        textViewName.setText(getString(R.string.questionnaire_survey_name_template,
                currentSurveyPosition + 1, surveys.size()));
        textViewQuestion.setText(currentSurvey.getDesc());

        linearLayoutAnswers.removeAllViews();

        TextView selectedAnswerTextView = null;
        // -1 means nothing stored; a stored Integer becomes the id to reselect, while a stored
        // String sets id to 0 so the custom entry is reselected and, for example, "abc" is put
        // back into the field.
        int id = -1;
        String answerString = null;
        if (resultIsCustomAnswers.containsKey(currentSurvey)) {
            Object answerObject = resultAnswers.get(currentSurvey);
            if(answerObject instanceof Integer){
                id = (int) resultAnswers.get(currentSurvey);
            } else{
                id = 0;
                answerString = (String) resultAnswers.get(currentSurvey);
            }
        }

        // отображаем варианты, полученные с сервера
        for (int i = 0; i < answers.size(); i++) {
            Answer answer = answers.get(i);
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_list_questionnaire_answer,
                    linearLayoutAnswers, false);
            TextView textViewAnswer = (TextView) linearLayout.findViewById(R.id.text_answer);
            textViewAnswer.setText(answer.getName());

            // Remembers the row matching the stored id so it can be selected after all rows exist.
            if (answer.getId() == id) {
                selectedAnswer = answer;
                selectedAnswerTextView = textViewAnswer;
            }

            textViewAnswer.setOnClickListener(view -> selectAnswer(textViewAnswer, answer));

            linearLayoutAnswers.addView(linearLayout);
        }

        // добавляем поле ввода своего ответа
        // сразу отображаем, если разрешено и сервер не прислал других вариантов
        if (currentSurvey.isAllowCustomAnswer()) {
            // A list of size 1 holds only the added id-0 entry, meaning the server sent no
            // options: the rows are cleared so only the input field shows, and Next is enabled at
            // once.
            if (answers.size() == 1) {
                linearLayoutAnswers.removeAllViews();
                nextSurveyButton.setSelected(true);
            }
            LinearLayout linearLayoutCustomAnswer =
                    (LinearLayout) layoutInflater.inflate(R.layout.layout_questionnaire_custom_answer,
                            linearLayoutAnswers, false);
            customAnswerEditText = (EditText) linearLayoutCustomAnswer.findViewById(R.id.edit_answer);
            linearLayoutAnswers.addView(linearLayoutCustomAnswer);

            // With server options present, the field stays hidden until the id-0 option is picked;
            // otherwise it gets focus and the keyboard.
            if (answers.size() > 1) {
                customAnswerEditText.setVisibility(View.GONE);
            } else {
                customAnswerEditText.requestFocus();
                KeyboardUtils.showSoftKeyboard(this);
            }
        } else {
            if (customAnswerEditText != null) {
                customAnswerEditText.setVisibility(View.GONE);
            }
        }

        updateNextButton();

        // Reapplies the stored choice; for typed text the field is also shown, refilled and given
        // a cursor at the end.
        if (id >= 0) {
            selectAnswer(selectedAnswerTextView, selectedAnswer);
            if (id == 0) {
                customAnswerEditText.setVisibility(View.VISIBLE);
                customAnswerEditText.setText(answerString);
                customAnswerEditText.setSelection(answerString.length());
            }
        }
    }

    /**
     * Marks this row selected, unmarks the previous one, enables Next and shows the input field
     * only for the id-0 option. Only positive option ids are stored here; typed text is stored by
     * onClick or onBackPressed once it is read.
     */
    private void selectAnswer(TextView textViewAnswer, Answer answer) {
        if (selectedAnswerView != null) {
            selectedAnswerView.setSelected(false);
        }
        selectedAnswerView=textViewAnswer;
        selectedAnswerView.setSelected(true);

        selectedAnswer = answer;
        nextSurveyButton.setSelected(true);

        // проверяем на 0 вариант ответа
        if (answer.getId() == 0) {
            if (customAnswerEditText != null) {
                customAnswerEditText.setVisibility(View.VISIBLE);
            }
        } else {
            if (customAnswerEditText != null) {
                customAnswerEditText.setVisibility(View.GONE);
            }
        }

        if (selectedAnswer != null && selectedAnswer.getId() > 0) {
            resultAnswers.put(getCurrentSurvey(), selectedAnswer.getId());
            resultIsCustomAnswers.put(getCurrentSurvey(), false);
        }
    }


    /**
     * Copies the loaded options and, when the survey allows it, appends a custom option with id 0,
     * so a survey with no server options ends up with a list of size 1.
     */
    final void doOnLoadSurvey(List<Answer> results) {
        answers = new ArrayList<>(results);

        // добавляем дополнительный вариант с id = 0
        if (getCurrentSurvey().isAllowCustomAnswer()) {
            Answer customAnswer = new Answer();
            customAnswer.setId(0);
            customAnswer.setName(getString(R.string.survey_custom_answer));

            answers.add(customAnswer);
        }

        initAnswers();
    }

    // загружаем варианты ответа на вопрос
    private void loadSurvey(int surveyId) {
        compositeSubscription.add(
                repository.loadSurvey(surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(this::doOnLoadSurvey, this::handleError)
        );
    }

    private void updateNextButton() {
        // The last survey's button sends instead of advancing.
        if (isLastSurvey()) {
            nextSurveyButton.setText(getString(R.string.questionnaire_send));
        } else {
            nextSurveyButton.setText(getString(R.string.questionnaire_next_question));
        }
    }

    /**
     * Clears the selection and disables Next before the new options arrive; the button label is
     * set again in initAnswers.
     */
    private void loadCurrentSurvey() {
        KeyboardUtils.hideSoftKeyboard(this);

        selectedAnswer = null;
        nextSurveyButton.setSelected(false);

        loadSurvey(getCurrentSurvey().getId());

        updateNextButton();
    }

    private void loadNextSurvey() {
        currentSurveyPosition++;
        loadCurrentSurvey();
    }

    /**
     * Called only from onBackPressed when the position is above 0, so the index stays
     * non-negative.
     */
    private void loadPrevSurvey() {
        currentSurveyPosition--;
        loadCurrentSurvey();
    }

    // отправляем результаты на сервер
    private void send() {
        KeyboardUtils.hideSoftKeyboard(this);

        votedCount = 0;

        for (Survey survey : surveys) {
            if (resultIsCustomAnswers.containsKey(survey) && !resultIsCustomAnswers.get(survey)) {
                int answer = (int) resultAnswers.get(survey);
                vote(survey.getId(), answer, null);
            } else {
                String answer = (String) resultAnswers.get(survey);
                vote(survey.getId(), 0, answer);
            }
        }

    }

    private boolean isLastSurvey() {
        return currentSurveyPosition == surveys.size() - 1;
    }

    // отправляем запрос на голосование
    private void vote(int questionId, int answerId, String customAnswer) {
        compositeSubscription.add(
                repository.vote(questionId, answerId, customAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(success -> {
                            synchronized (lock) {
                                votedCount++;

                                // помечаем вопрос пройденным
                                Survey survey = repository.survey(questionId);
                                survey.setVoted(1);
                                repository.save(survey);

                                if (votedCount == surveys.size()) {
                                    complete();
                                } else {
                                    hideLoading();
                                }
                            }
                        }, throwable -> {
                            hideLoading();
                            handleError(throwable);
                        })
        );
    }

    // завершаем опрос
    private void complete() {
        compositeSubscription.add(
                repository.completeQuestionnaire(questionnaire.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(success -> {
                                    setResult(RESULT_OK);
                                    finish();
                                }, this::handleError
                        )
        );
    }

    // нажатие на кнопку
    @Override
    public void onClick(View view) {
        if (view == nextSurveyButton) {
            if (!nextSurveyButton.isSelected()) {
                return;
            }

            // проверяем на корректность ответа
            if (selectedAnswer == null || selectedAnswer.getId() == 0) {
                String answer = customAnswerEditText.getText().toString();
                if (StringUtils.isEmpty(answer)) {
                    Toast.makeText(this, getString(R.string.survey_input_custom_answer), Toast.LENGTH_SHORT).show();
                    return;
                }
                resultAnswers.put(getCurrentSurvey(), answer);
                resultIsCustomAnswers.put(getCurrentSurvey(), true);
            }

            // отправляем результаты или переходим на следующий вопрос
            if (isLastSurvey()) {
                send();
            } else {
                loadNextSurvey();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (currentSurveyPosition == 0) {
            super.onBackPressed();
        } else {
            if ((selectedAnswer != null && selectedAnswer.getId() == 0) ||
                    (getCurrentSurvey().isAllowCustomAnswer() && answers.size() == 1)) {

                String answer = customAnswerEditText.getText().toString();
                resultAnswers.put(getCurrentSurvey(), answer);
                resultIsCustomAnswers.put(getCurrentSurvey(), true);
            }
            loadPrevSurvey();
        }
    }
}
