/*
 * Downloads one event's reference list, stores it in the default Realm in place of that event's
 * earlier references, and reads references and their records back as detached copies. load tags
 * each reference with the event id before saving. loadCachedList relies on that tag to return the
 * current event's references. loadCachedRecords finds a reference by its own id and returns the
 * records copied with it.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.reference.Record;
import pro.zensatro.zensatro.models.content.reference.Reference;
import pro.zensatro.zensatro.repository.interfaces.ReferenceRepository;

import rx.Observable;

public class DefaultReferenceRepository implements ReferenceRepository {

    @Override
    public Observable<Void> load(int eventId) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .withEventId(eventId)
                .build();
        return ApiFactory.getReferenceApi()
                .load(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(data -> data.getReferences())
                .flatMap(references -> {
                    // Tagging each reference lets the per-event delete and the loadCachedList
                    // query match it.
                    for (Reference one : references) {
                        one.setEventId(eventId);
                    }
                    Realm realmInstance = Realm.getDefaultInstance();
                    // Deleting the event's old references and inserting the new list in one
                    // transaction keeps the cache from holding references that the server no
                    // longer returns.
                    realmInstance.executeTransaction(realm -> {
                        realm.where(Reference.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();
                        realmInstance.insertOrUpdate(references);
                    });
                    realmInstance.close();
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<List<Reference>> loadCachedList() {
        return Observable.create(subscriber -> {
            Realm realmInstance = Realm.getDefaultInstance();

            // The current event is taken at subscription time. If nothing is cached for it,
            // findAll gives empty results and an empty list is emitted.
            int eventId = AccessManager.getInstance().getCurrentEventId();
            List<Reference> storeReferences = realmInstance.where(Reference.class)
                    .equalTo("eventId", eventId)
                    .findAll();

            // The copy is made before close, since managed results can't be read once their Realm
            // is closed.
            List<Reference> references = realmInstance.copyFromRealm(storeReferences);
            realmInstance.close();
            subscriber.onNext(references);
        });
    }

    @Override
    public Observable<List<Record>> loadCachedRecords(int referenceId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            RealmResults<Reference> referenceRealmResults = realm.where(Reference.class)
                    .equalTo("id", referenceId)
                    .findAll();

            // When no reference has this id, null is emitted instead of an empty list, so
            // subscribers must handle null.
            if (referenceRealmResults.size() == 0) {
                realm.close();
                subscriber.onNext(null);
            } else {
                // copyFromRealm also copies linked objects, so getRecords still works on the
                // detached reference after the Realm is closed.
                Reference reference = realm.copyFromRealm(referenceRealmResults.first());
                realm.close();
                subscriber.onNext(reference.getRecords());
            }
        });
    }
}
