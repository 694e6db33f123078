/*
 * Fetches one event's quest data from the quest API, stores it in the default Realm in place of
 * that event's earlier copy, sends quest answers, and reads cached quest data back as detached
 * objects. The network methods build their request arguments with ApiMap, pass the reply through
 * ApiResponse.handleError, and emit a single null as a done signal instead of data. The cache
 * reads open a Realm for each subscription, query, copy, then close it. loadFromCache looks up the
 * event named by AccessManager, so it finds data only once load has stored that event's quest.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.quest.QuestQuestion;
import pro.zensatro.zensatro.models.responses.QuestDataResponse;
import pro.zensatro.zensatro.repository.interfaces.QuestRepository;

import rx.Observable;

public class DefaultQuestRepository implements QuestRepository {

    @Override
    public Observable<Void> load(int eventId) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();
        return ApiFactory.getQuestApi()
                .loadQuestData(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(response -> {
                    // The event id is set on the response before it is stored, so both the delete
                    // below and the query in loadFromCache can match it by eventId.
                    response.setEventId(eventId);

                    Realm realm = Realm.getDefaultInstance();
                    // The delete and the insert run in one transaction, so the event's old quest
                    // data is replaced as a whole. Without the delete, earlier records for this
                    // event that the new response does not overwrite would stay in the cache.
                    realm.executeTransaction(realmInstance -> {
                        realmInstance.where(QuestDataResponse.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();
                        realmInstance.insertOrUpdate(response);
                    });
                    realm.close();
                    // Only one null is emitted. Callers read the stored data through
                    // loadFromCache.
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<Void> answerQuest(int eventId, int questionID, String password) {
        ApiMap args = ApiMap.builder()
                .withEventId(eventId)
                .withSession()
                .build();
        // The question id is sent as a string under questId and the password under qpass. Unlike
        // load, no language argument is added.
        args.put("questId", String.valueOf(questionID));
        args.put("qpass", password);
        return ApiFactory.getQuestApi()
                .answerQuest(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(result -> Observable.just(null));
    }

    @Override
    public Observable<QuestDataResponse> loadFromCache() {
        return Observable.create(subscriber -> {
            // The current event is read when the observable is subscribed to, not when it is
            // created.
            int eventId = AccessManager.getInstance().getCurrentEventId();
            Realm realm = Realm.getDefaultInstance();

            QuestDataResponse realmResponse = realm.where(QuestDataResponse.class)
                    .equalTo("eventId", eventId)
                    .findFirst();
            // A detached copy is taken before close, since managed objects can't be used once
            // their Realm is closed. Before the first load there is nothing to show, and no error.
            if (realmResponse != null) {
                subscriber.onNext(realm.copyFromRealm(realmResponse));
            }
            realm.close();
        });
    }

    @Override
    public Observable<QuestQuestion> loadObjectFromCache(int questionId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            // The question is matched by id alone, with no event filter.
            QuestQuestion storeQuestion = realm.where(QuestQuestion.class)
                    .equalTo("id", questionId)
                    .findFirst();

            // A question that is not cached gives nothing, as loadFromCache does.
            if (storeQuestion != null) {
                subscriber.onNext(realm.copyFromRealm(storeQuestion));
            }
            realm.close();
        });
    }
}
