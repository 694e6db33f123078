/*
 * Loads adverts from the API into Realm and serves them back as RxJava observables. load fetches
 * with session, language and event id, stamps each advert with that event id and replaces the
 * event's stored adverts; getCachedList, getCachedObject and getUnreadCount only read Realm, while
 * read posts to the server first and then updates the stored row. Each call opens its own default
 * Realm and closes it before emitting, so objects handed out are unmanaged copies made with
 * copyFromRealm. The Realm-reading observables do their work on the thread that subscribes.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Advert;
import pro.zensatro.zensatro.repository.interfaces.AdvertRepository;

import rx.Observable;

/**
 * Caches the adverts of an event in Realm by event id. Adverts read on this device stay read
 * across reloads.
 */
public class DefaultAdvertRepository implements AdvertRepository {

    @Override
    public Observable<Void> load(final int eventId) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withLang()
                .withEventId(eventId)
                .build();
        // handleError runs first, so getData is only reached for replies it passes on.
        return ApiFactory.getAdvertApi()
                .loadAdverts(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(data -> {
                    // A null payload becomes an empty list, which still clears the event's stored
                    // adverts below.
                    List<Advert> adverts = data == null ? new ArrayList<>() : data;
                    for (Advert advert : adverts) {
                        // Stamping eventId is what lets the delete below and getCachedList find
                        // these rows by event.
                        advert.setEventId(eventId);
                    }

                    Realm realm = Realm.getDefaultInstance();
                    // Delete and insert share one transaction, so the event's adverts are swapped
                    // in a single commit.
                    realm.executeTransaction(r -> {
                        // keep the "read" state of adverts already stored locally
                        for (Advert advert : adverts) {
                            // The lookup matches by id alone, across all events.
                            Advert storeAdvert = r.where(Advert.class)
                                    .equalTo("id", advert.getId())
                                    .findFirst();

                            // Only ever sets true, so a read flag from the server is kept and a
                            // local one is added, never cleared.
                            if (storeAdvert != null && storeAdvert.isRead()) {
                                advert.setRead(true);
                            }
                        }

                        // Must come after the lookup loop: reversed, the lookup would miss this
                        // event's rows and their read flags would be lost.
                        r.where(Advert.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();
                        r.insertOrUpdate(adverts);
                    });
                    // Closed on the same thread that opened it, after the transaction has
                    // committed.
                    realm.close();

                    // Void stream: a single null item signals success.
                    return Observable.just(null);
                });
    }

    /**
     * Newest first.
     */
    @Override
    public Observable<List<Advert>> getCachedList(final int eventId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Advert> storeAdverts = realm.where(Advert.class)
                    .equalTo("eventId", eventId)
                    .findAll()
                    .sort("date", Sort.DESCENDING);

            // The copy must be made before close, because managed results can no longer be used
            // once their Realm is closed.
            List<Advert> adverts = realm.copyFromRealm(storeAdverts);
            realm.close();
            subscriber.onNext(adverts);
            subscriber.onCompleted();
        });
    }

    /**
     * Emits null when no advert has this id.
     */
    @Override
    public Observable<Advert> getCachedObject(final int id) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            Advert advert = realm.where(Advert.class)
                    .equalTo("id", id)
                    .findFirst();
            if (advert != null) {
                // Copied before close for the same reason; a null result is passed on as is.
                advert = realm.copyFromRealm(advert);
            }

            realm.close();
            subscriber.onNext(advert);
            subscriber.onCompleted();
        });
    }

    /**
     * Tells the server the advert was read, then marks the stored advert read. Emits true.
     */
    @Override
    public Observable<Boolean> read(final int id) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withEventId()
                .build();
        // advertId is added as a string entry after build, alongside the builder's session and
        // event entries.
        args.put("advertId", String.valueOf(id));

        return ApiFactory.getAdvertApi()
                .readAdvert(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(result -> {
                    Realm realm = Realm.getDefaultInstance();
                    // Reached only after the server call passes handleError, so a failed request
                    // leaves the local flag unchanged.
                    realm.executeTransaction(r -> {
                        Advert storeAdvert = r.where(Advert.class)
                                .equalTo("id", id)
                                .findFirst();

                        // An advert not cached locally is skipped, and the stream still emits
                        // true.
                        if (storeAdvert != null) {
                            storeAdvert.setRead(true);
                        }
                    });
                    realm.close();

                    return Observable.just(true);
                });
    }

    /**
     * Counts the stored adverts of the current event that are not read.
     */
    @Override
    public Observable<Integer> getUnreadCount() {
        return Observable.create(subscriber -> {
            // Read inside create, so the count follows whichever event is current at subscribe
            // time rather than at call time.
            int eventId = AccessManager.getInstance().getCurrentEventId();
            Realm realm = Realm.getDefaultInstance();
            // count returns a long, narrowed to int to match the observable's type.
            int result = (int) realm.where(Advert.class)
                    .equalTo("eventId", eventId)
                    .equalTo("isRead", false)
                    .count();
            realm.close();

            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }
}
