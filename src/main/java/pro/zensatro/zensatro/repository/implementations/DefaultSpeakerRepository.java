/*
 * Serves speakers of the current event from the local Realm store and manages the current user's
 * favorite speakers there. Lists and single speakers come back as detached copies, and
 * getCachedList flags those the signed-in user has favorited, on the copies only. Favorites are
 * separate FavoriteSpeaker rows keyed by user and speaker id, which addToFavorites and
 * removeFromFavorites create and delete.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.relations.FavoriteSpeaker;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.repository.interfaces.SpeakerRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;

import rx.Observable;

public class DefaultSpeakerRepository implements SpeakerRepository {

    /**
     * Unlike getCachedObject, the query runs when this method is called rather than on
     * subscription, so the event and user are those current at call time.
     */
    @Override
    public Observable<List<Speaker>> getCachedList(Filter<Speaker> filter, Sorter<Person> sorter) {
        int eventId = AccessManager.getInstance()
                .getCurrentEventId();

        Realm realm = Realm.getDefaultInstance();

        RealmQuery<Speaker> query = realm.where(Speaker.class)
                .equalTo("eventId", eventId);
        // A null filter or sorter is skipped, giving every speaker of the event in query order.
        if (filter != null) {
            query = filter.filter(query);
        }
        // Copies are detached, so sorting, flagging and use after close do not touch stored
        // objects.
        List<Speaker> speakers = realm.copyFromRealm(query.findAll());

        if (sorter != null) {
            sorter.sort(speakers);
        }

        // Favorites are applied only for a signed-in user; otherwise no flag is set here.
        if (AccessManager.getInstance().isUserSignedIn()) {
            int userId = AccessManager.getInstance().getCurrentUserId();

            RealmResults<FavoriteSpeaker> favoriteSpeakers = realm.where(FavoriteSpeaker.class)
                    .equalTo("userId", userId)
                    .findAll();

            // Collects the user's favorite speaker ids, then flags each copy whose id appears; for
            // favorites {3, 7}, speakers 3 and 7 are marked and the rest are left as copied.
            List<Integer> favoriteIds = new ArrayList<>();
            for (FavoriteSpeaker favoriteSpeaker : favoriteSpeakers) {
                favoriteIds.add(favoriteSpeaker.getSpeakerId());
            }

            for (Speaker speaker : speakers) {
                if (favoriteIds.contains(speaker.getId())) {
                    speaker.setFavorite(true);
                }
            }
        }

        realm.close();

        return Observable.just(speakers);
    }

    @Override
    public Observable<Speaker> getCachedObject(int speakerId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();
            Speaker storeSpeaker = realm.where(Speaker.class)
                    .equalTo("id", speakerId)
                    .findFirst();
            // Detached copy, so the speaker is still usable after close. A speaker that is not
            // cached gives nothing.
            if (storeSpeaker != null) {
                subscriber.onNext(realm.copyFromRealm(storeSpeaker));
            }

            realm.close();
            subscriber.onCompleted();
        });
    }

    /**
     * Returns the current user's favorite speaker ids, or an empty array when there are none;
     * unlike getCachedList it does not check sign-in.
     */
    @Override
    public Integer[] getFavoriteIds() {
        Realm realm = Realm.getDefaultInstance();

        int userId = AccessManager.getInstance().getCurrentUserId();

        RealmResults<FavoriteSpeaker> favorites = realm.where(FavoriteSpeaker.class)
                .equalTo("userId", userId)
                .findAll();

        Integer[] result = new Integer[favorites.size()];
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteSpeaker favoriteSpeaker = favorites.get(i);
            result[i] = favoriteSpeaker.getSpeakerId();
        }

        realm.close();

        return result;
    }

    /**
     * Returns false and writes nothing if this user already has the speaker as a favorite, so no
     * duplicate row is made; otherwise inserts one and returns true.
     */
    @Override
    public boolean addToFavorites(int speakerId) {
        boolean result;
        Realm realm = Realm.getDefaultInstance();

        int userId = AccessManager.getInstance().getCurrentUserId();
        FavoriteSpeaker store = realm.where(FavoriteSpeaker.class)
                .equalTo("userId", userId)
                .equalTo("speakerId", speakerId)
                .findFirst();

        if (store != null) {
            realm.close();
            result = false;
        } else {
            FavoriteSpeaker favorite = new FavoriteSpeaker();

            favorite.setId(FavoriteSpeaker.getNextKey(realm));
            favorite.setUserId(userId);
            favorite.setSpeakerId(speakerId);

            // Only the insert needs a write transaction; the lookup above is a plain read.
            realm.executeTransaction(r -> r.insertOrUpdate(favorite));

            realm.close();
            result = true;
        }
        return result;
    }

    /**
     * Mirrors addToFavorites: false when the pair is not stored, true after deleting it.
     */
    @Override
    public boolean removeFromFavorites(int speakerId) {
        boolean result;
        Realm realm = Realm.getDefaultInstance();

        int userId = AccessManager.getInstance().getCurrentUserId();
        FavoriteSpeaker store = realm.where(FavoriteSpeaker.class)
                .equalTo("userId", userId)
                .equalTo("speakerId", speakerId)
                .findFirst();

        if (store == null) {
            realm.close();
            result = false;
        } else {
            // The managed row is deleted in a transaction on the same Realm it came from, before
            // that Realm is closed.
            realm.executeTransaction(r -> store.deleteFromRealm());

            realm.close();
            result = true;
        }
        return result;
    }
}
