/*
 * Fetches an event's maps from the server, caches them in the default Realm and reads them back as
 * detached copies. The load method replaces every cached map of one event in a single transaction
 * and emits null once that is done. The three read methods each open their own Realm, query it,
 * copy or extract what they need, close it and emit one value.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.map.Map;
import pro.zensatro.zensatro.repository.interfaces.MapRepository;

import rx.Observable;
import rx.Subscriber;

public class DefaultMapRepository implements MapRepository{
    @Override
    public Observable<Void> load(final int eventId) {

        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .withEventId(eventId)
                .build();

        return ApiFactory.getMapApi().loadMaps(args)
                .flatMap(o -> o.handleError())
                .map(o -> o.getData())
                .map(o -> o.getMaps())
                .flatMap(maps -> {

                    // The event id is written onto each map so that the delete below and
                    // getCachedList, which both filter on eventId, match these rows.
                    for (Map map : maps) {
                        map.setEventId(eventId);
                    }

                    Realm realmInstance = Realm.getDefaultInstance();

                    realmInstance.executeTransaction(realm -> {


                        // Deleting before inserting means maps the server no longer returns for
                        // this event do not linger, while maps of other events stay untouched.
                        realm.where(Map.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();

                        realm.insertOrUpdate(maps);
                    });

                    realmInstance.close();

                    // The single null only signals that the save finished; callers get no data
                    // from load.
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<List<Map>> getCachedList() {
        return Observable.create(subscriber -> {
            int eventId = AccessManager.getInstance().getCurrentEventId();

            Realm realm = Realm.getDefaultInstance();

            List<Map> storeMaps = realm.where(Map.class)
                    .equalTo("eventId", eventId)
                    .findAll();

            // Copying detaches the objects so they stay readable after the Realm is closed on the
            // next line.
            List<Map> maps = realm.copyFromRealm(storeMaps);

            realm.close();

            subscriber.onNext(maps);

        });
    }

    @Override
    public Observable<Map> getCachedObject(int mapId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            RealmResults<Map> storeMaps = realm.where(Map.class)
                    .equalTo("id", mapId)
                    .findAll();

            // An unknown id emits null rather than an error, so subscribers must check for null.
            if (storeMaps.size() == 0) {
                realm.close();
                subscriber.onNext(null);
                return;
            }

            Map map = realm.copyFromRealm(storeMaps.first());
            realm.close();

            subscriber.onNext(map);
        });
    }

    @Override
    public Observable<Integer> getMapIdForPartner(final int partnerId, final int placeId) {
        return Observable.create((Subscriber<? super Integer> subscriber) -> {

            /**
             * Возвращаем текущую карту
             */

            Realm realm = Realm.getDefaultInstance();

            RealmQuery<Map> query = realm.where(Map.class);

            // A positive placeId wins and partnerId is ignored: with placeId 5 and partnerId 9,
            // the query matches maps holding a record with id 5.
            if (placeId > 0) {
                query = query.equalTo("records.id", placeId);

            } else {
                query = query.equalTo("records.partnerId", partnerId);
            }

            RealmResults<Map> storeMaps = query.findAll();

            // When no map matches, the id 0 is emitted in place of an error.
            if (storeMaps.size() == 0) {
                realm.close();
                subscriber.onNext(0);
                return;
            }

            int mapId = storeMaps.get(0).getId();

            realm.close();

            subscriber.onNext(mapId);
        });
    }
}
