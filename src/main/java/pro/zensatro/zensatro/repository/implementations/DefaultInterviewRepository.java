/*
 * Caches surveys and questionnaires in the default Realm and fetches them from the interview API.
 * Loads follow a fixed path: build an ApiMap of session, language and event parameters, call the
 * API, unwrap the response through handleError and getData, tag each model with its event, then
 * delete the old rows and insert the new ones in one transaction. Cached reads query Realm and
 * return unmanaged copies, so callers can keep them after the instance closes. Questionnaire loads
 * depend on survey loads: each questionnaire's surveys are stored before the questionnaire rows
 * replace the old ones.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.surveys.Answer;
import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.models.content.surveys.Result;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;

import rx.Observable;

public class DefaultInterviewRepository implements InterviewRepository {

    @Override
    public Survey survey(int surveyID) {
        // The managed result becomes invalid once the instance is closed, so it is copied out
        // first; an unknown id returns null.
        Realm realm = Realm.getDefaultInstance();
        Survey storeSurvey = realm.where(Survey.class).equalTo("id", surveyID).findFirst();
        Survey survey = (storeSurvey != null)?realm.copyFromRealm(storeSurvey):null;
        realm.close();
        return survey;
    }

    @Override
    public void save(Survey survey) {
        Realm realm = Realm.getDefaultInstance();
        // insertOrUpdate keys on the model's primary key, so saving an existing survey overwrites
        // that row.
        realm.executeTransaction(r -> {
            r.insertOrUpdate(survey);
        });
        realm.close();
    }

    @Override
    public Observable<Void> loadSurveys(int eventId, int questionnaireId, int speechId) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();

        // Ids of zero or below mean no filter, and the parameter is left out of the request.
        if (questionnaireId > 0)
            params.put("questionnaryId", String.valueOf(questionnaireId));

        if (speechId > 0)
            params.put("speechId", String.valueOf(speechId));

        return ApiFactory.getInterviewApi().loadInterview(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .map(apiResponse -> apiResponse.getData())
                .map(interviewResponse -> interviewResponse.getSurveys())
                .flatMap(surveys -> {
                    // The event and questionnaire ids from the request are stamped on each survey,
                    // so later cache queries can find them; standalone surveys are stored with
                    // questionnaireId 0.
                    for (Survey survey : surveys) {
                        survey.setEventId(eventId);
                        survey.setQuestionnaireId(questionnaireId);
                    }

                    // Position in the server list becomes the sort key only for questionnaire
                    // surveys; for example, three surveys get order 0, 1 and 2.
                    if (questionnaireId > 0)
                        for (int i = 0; i < surveys.size(); i++) {
                            Survey survey = surveys.get(i);
                            survey.setOrder(i);
                        }

                    // The instance is opened and closed inside this lambda, so the Realm stays on
                    // the thread that delivers the response.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(r -> {
                        // removing old surveys list; a speech's load replaces only that speech's
                        // surveys, so the event's list stays whole
                        RealmQuery<Survey> old = realm.where(Survey.class)
                                .equalTo("eventId", eventId)
                                .equalTo("questionnaireId", questionnaireId);
                        // With speechId 7, only rows with linkedSpeechId 7 are deleted.
                        if (speechId > 0)
                            old = old.equalTo("linkedSpeechId", speechId);
                        old.findAll().deleteAllFromRealm();

                        // saving new surveys list
                        r.insertOrUpdate(surveys);
                    });
                    realm.close();

                    // The downstream only learns that the load finished and gets no data.
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<List<Answer>> loadSurvey(int surveyID) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();

        params.put("questionId", String.valueOf(surveyID));

        return ApiFactory.getInterviewApi().loadSurvey(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .map(apiResponse -> apiResponse.getData())
                .map(surveyResponse -> surveyResponse.getAnswers())
                .flatMap(answers -> Observable.just(answers));
    }

    @Override
    public Observable<List<Result>> loadSurveyResults(int surveyID) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();

        params.put("questionId", String.valueOf(surveyID));

        return ApiFactory.getInterviewApi().loadSurveyResults(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .map(apiResponse -> apiResponse.getData())
                .map(surveyResultsResponse -> surveyResultsResponse.getResults())
                .flatMap(results -> Observable.just(results));
    }

    @Override
    public Observable<Void> vote(int surveyID, Integer answerID, String customAnswer) {
        // Only the session is sent, without a language parameter.
        ApiMap params = ApiMap.builder()
                .withSession()
                .build();

        // A vote can carry an answer id, free text, or both; a null id and null or empty text are
        // left out of the request.
        if (answerID != null)
            params.put("answerId", String.valueOf(answerID));

        if (customAnswer != null && !customAnswer.equals(""))
            params.put("customAnswer", customAnswer);

        params.put("questionId", String.valueOf(surveyID));

        return ApiFactory.getInterviewApi().vote(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .flatMap(answers -> Observable.just(null));
    }

    @Override
    public Observable<List<Survey>> getCachedSurveysList() {
        // The event comes from AccessManager and not from a parameter, so the result follows
        // whichever event is current.
        int eventId = AccessManager.getInstance().getCurrentEventId();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Survey> realmResults = realm.where(Survey.class)
                .equalTo("eventId", eventId)
                .equalTo("questionnaireId", 0)
                .findAllSorted("id", Sort.ASCENDING);
        List<Survey> surveys = realm.copyFromRealm(realmResults);
        realm.close();

        return Observable.just(surveys);
    }

    @Override
    public Observable<List<Survey>> getSurveysForSpeech(int speechId) {
        // Wrapping the query in just(...).flatMap makes it run when the stream is subscribed, not
        // when this method is called.
        return Observable.just(speechId)
                .flatMap(s -> {
                    Realm realm = Realm.getDefaultInstance();
                    int eventId = AccessManager.getInstance().getCurrentEventId();
                    // questionnaireId is not filtered, so surveys linked to the speech are
                    // returned whether or not they belong to a questionnaire.
                    RealmResults<Survey> realmResults = realm.where(Survey.class)
                            .equalTo("eventId", eventId)
                            .equalTo("linkedSpeechId", speechId)
                            .findAll()
                            .sort("order", Sort.ASCENDING);
                    List<Survey> surveys = realm.copyFromRealm(realmResults);
                    realm.close();

                    return Observable.just(surveys);
                });
    }

    @Override
    public List<Survey> surveys(int eventId, Integer questionnaireId) {
        Realm realm = Realm.getDefaultInstance();
        // Requiring linkedSpeechId 0 leaves out surveys tied to a speech.
        RealmResults<Survey> realmResults = realm.where(Survey.class)
                .equalTo("eventId", eventId)
                .equalTo("questionnaireId", questionnaireId)
                .equalTo("linkedSpeechId", 0)
                .findAll()
                .sort("order", Sort.ASCENDING);
        List<Survey> surveys = realm.copyFromRealm(realmResults);
        realm.close();

        return surveys;
    }

    @Override
    public Questionnaire questionnaire(int questionnaireID) {
        Realm realm = Realm.getDefaultInstance();
        Questionnaire storeQuestionnaire = realm.where(Questionnaire.class).equalTo("id", questionnaireID).findFirst();
        // As in survey(), the row is copied before close, and an unknown id gives null.
        Questionnaire questionnaire = (storeQuestionnaire != null)?realm.copyFromRealm(storeQuestionnaire):null;
        realm.close();
        return questionnaire;
    }

    @Override
    public Observable<Void> completeQuestionnaire(int questionnaireId) {
        ApiMap params = ApiMap.builder()
                .withSession()
                .build();

        // Only the session and the questionnaire id are sent; the response body is ignored.
        params.put("questionnaryId", String.valueOf(questionnaireId));

        return ApiFactory.getInterviewApi().completeQuestionnaire(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .flatMap(answers -> Observable.just(null));
    }

    @Override
    public Observable<Void> loadQuestionnaires(int eventId) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();

        return ApiFactory.getInterviewApi().loadQuestionnaires(params)
                .flatMap(apiResponse -> apiResponse.handleError())
                .map(apiResponse -> apiResponse.getData())
                .map(questionnairesResponse -> questionnairesResponse.getQuestionnaries())
                .flatMap(questionnaries -> {

                    List<Observable<?>> observables = new ArrayList<>();

                    for (Questionnaire questionnaire : questionnaries) {
                        // The event id is stamped before insertion so that the delete in the next
                        // load and the cached read can match on it.
                        questionnaire.setEventId(eventId);

                        // Survey loads go through RepositoryProvider with speechId 0, so each load
                        // replaces its questionnaire's whole survey list.
                        Observable<?> observable = RepositoryProvider
                                .provideInterviewRepository()
                                .loadSurveys(eventId, questionnaire.getId(), 0);

                        observables.add(observable);

                    }
                    // Every questionnaire's surveys are loaded once, and a failed load fails this one.
                    Observable.zip(observables, (f) -> {
                        return null;
                    }).toBlocking().subscribe();


                    Realm realm = Realm.getDefaultInstance();
                    // Deleting by eventId before inserting drops questionnaires that the server no
                    // longer returns for this event.
                    realm.executeTransaction(r -> {
                        // removing old questionnaires list
                        realm.where(Questionnaire.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();

                        // saving new questionnaires list
                        r.insertOrUpdate(questionnaries);
                    });
                    realm.close();

                    return Observable.just(null);
                });
    }

    @Override
    public Observable<List<Questionnaire>> getCachedQuestionnairesList() {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Questionnaire> realmResults = realm.where(Questionnaire.class)
                .equalTo("eventId", eventId)
                .findAllSorted("id", Sort.ASCENDING);
        // The Realm stays open during the loop below; surveys() opens and closes its own instance.
        List<Questionnaire> questionnaires = realm.copyFromRealm(realmResults);

        // Two flags are derived for each questionnaire from its cached surveys, which surveys()
        // returns sorted by order.
        for (Questionnaire questionnaire : questionnaires) {
            List<Survey> surveys = surveys(eventId, questionnaire.getId());
            boolean isEmpty = ((surveys == null) || (surveys != null && surveys.size() == 0));
            questionnaire.setEmpty(isEmpty);

            // Only the first survey's vote is checked. For example, surveys in order 0 and 1 where
            // only order 0 is voted mark the questionnaire finished, and an empty list is never
            // finished.
            questionnaire.setFinished(!isEmpty && surveys.get(0).isVoted());
        }

        realm.close();

        return Observable.just(questionnaires);
    }
}
