package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Answer;
import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.models.content.surveys.Result;
import pro.zensatro.zensatro.models.content.surveys.Survey;

import rx.Observable;

/**
 * Contract for surveys and questionnaires: loading, voting and cached reads.
 */
public interface InterviewRepository {
    /**
     * Returns null when the survey is not cached.
     */
    Survey survey(int surveyId);

    void save(Survey survey);

    /**
     * A questionnaireId or speechId of 0 or less is not sent.
     */
    Observable<Void> loadSurveys(int eventId, int questionnaireId, int speechId);

    Observable<List<Answer>> loadSurvey(int surveyId);

    Observable<List<Result>> loadSurveyResults(int surveyId);

    Observable<Void> vote(int surveyId, Integer answerId, String customAnswer);

    Observable<List<Survey>> getCachedSurveysList();

    Observable<List<Survey>> getSurveysForSpeech(int speechId);

    List<Survey> surveys(int eventId, Integer questionnaireId);

    /**
     * Returns null when the questionnaire is not cached.
     */
    Questionnaire questionnaire(int questionnaireId);

    Observable<Void> completeQuestionnaire(int questionnaireId);

    Observable<Void> loadQuestionnaires(int eventId);

    Observable<List<Questionnaire>> getCachedQuestionnairesList();
}
