/*
 * Wraps the consultation API to fetch, post and like questions for an event, and keeps one fetched
 * question list per event id in the default Realm. load fetches a list and replaces the stored
 * copy for the event id it is given, while loadCachedResponse reads back the copy for the event id
 * held by AccessManager, so it finds data only after load has run for that same event. Each
 * network method unwraps the reply through handleError and getData and then emits a single null as
 * a completion signal instead of data.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmResults;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;
import pro.zensatro.zensatro.repository.interfaces.ConsultationRepository;

import rx.Observable;
import rx.functions.Func1;

public class DefaultConsultationRepository implements ConsultationRepository {
    @Override
    public Observable<Void> load(final int eventId) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .withEventId(eventId)
                .build();
        return ApiFactory.getConsultationApi()
                .getQuestions(args).flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .flatMap(new Func1<ConsultationsResponse, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(ConsultationsResponse response) {
                        // Stamping the event id onto the response is what lets the "eventId"
                        // queries here and in loadCachedResponse find it.
                        response.setEventId(eventId);
                        Realm realm = Realm.getDefaultInstance();
                        // Replace the cached response for this event
                        realm.executeTransaction(realmInstance -> {
                            // Deleting before inserting keeps at most one stored response per
                            // event, so first() in loadCachedResponse returns the fresh list, and
                            // both steps commit together in one transaction.
                            realmInstance.where(ConsultationsResponse.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
                            realmInstance.insertOrUpdate(response);
                        });
                        // Nothing managed by this Realm is emitted, so it can be closed before the
                        // null signal goes out.
                        realm.close();
                        return Observable.just(null);
                    }
                });
    }

    @Override
    public Observable<ConsultationsResponse> loadCachedResponse() {
        // The query runs each time a subscriber attaches, and the event id is read at that moment.
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();
            int eventId = AccessManager.getInstance().getCurrentEventId();
            RealmResults<ConsultationsResponse> responseRealmResults = realm.where(ConsultationsResponse.class).equalTo("eventId", eventId).findAll();
            // An empty cache is reported as a null value rather than an error, so subscribers must
            // handle null.
            if (responseRealmResults.size() == 0) {
                realm.close();
                subscriber.onNext(null);
            } else {
                // copyFromRealm detaches the object so it stays readable after the Realm is
                // closed.
                ConsultationsResponse response = realm.copyFromRealm(responseRealmResults.first());
                realm.close();
                subscriber.onNext(response);
            }
        });
    }

    @Override
    public Observable<Void> post(String question) {
        // Unlike load, the event id comes from the builder's no-argument form.
        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .withEventId()
                .build();
        // The question text is added as a plain entry after the builder has built the map.
        args.put("question", question);
        return ApiFactory.getConsultationApi()
                .post(args).flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .flatMap(new Func1<ConsultationsResponse, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(ConsultationsResponse response) {
                        // The reply data is dropped and the Realm cache is not touched, so the
                        // stored list only changes when load runs again.
                        return Observable.just(null);
                    }
                });
    }

    @Override
    public Observable<Void> like(int questionId, int value) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .build();
        // Both values are sent as strings without any range check, and no event id is added for
        // this call.
        args.put("like", String.valueOf(value));
        args.put("consultId", String.valueOf(questionId));
        return ApiFactory.getConsultationApi()
                .like(args).flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .flatMap(new Func1<ConsultationsResponse, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(ConsultationsResponse response) {
                        return Observable.just(null);
                    }
                });
    }
}
