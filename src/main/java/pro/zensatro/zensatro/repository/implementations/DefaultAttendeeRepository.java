/*
 * Fetches an event's attendees from the remote API into the local Realm cache, then serves
 * detached copies back with optional filtering, sorting and per-user favorite flags. Every load
 * overload funnels into the list-based one, which fills derived fields and writes all rows in a
 * single transaction. Each read opens the default Realm, copies what it needs and closes the Realm
 * before returning. Favorites are FavoriteAttendee rows that pair the current user id from
 * AccessManager with an attendee id.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.relations.FavoriteAttendee;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.responses.AttendeesResponse;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;

public class DefaultAttendeeRepository implements AttendeeRepository {

    @Override
    public Observable<Void> load(int eventId) {
        return load(eventId, null);
    }

    @Override
    public Observable<Void> load(int eventId, List<Integer> attendeeIds) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();

        // Only a non-empty list narrows the request. An empty list fetches the whole event just
        // like null does, but because it is not null it still skips the delete below, so the rows
        // are merged rather than replaced.
        if (attendeeIds != null && attendeeIds.size() > 0) {
            args.put("usersIds", StringUtils.join(attendeeIds, ","));
        }

        return ApiFactory.getAttendeeApi().getAttendees(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(AttendeesResponse::getUsers)
                .flatMap(attendees -> {
                    // Each attendee is tagged with the event so the eventId queries can find it,
                    // and gets lowercase copies of its name, company and job title, so "Acme Corp"
                    // is stored as "acme corp" next to the original.
                    for (Attendee a : attendees) {
                        a.setEventId(eventId);
                        a.setNameLowerCase(a.getName().toLowerCase());
                        a.setCompanyLowerCase(a.getCompany().toLowerCase());
                        a.setJobTitleLowerCase(a.getJobTitle().toLowerCase());
                    }
                    // The Realm is opened and closed inside the flatMap, and Observable.just(null)
                    // emits a single null to signal that the write finished.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(realm1 -> {
                        // A full reload replaces all cached attendees of the event
                        if (attendeeIds == null) {
                            realm1.where(Attendee.class)
                                    .equalTo("eventId", eventId)
                                    .findAll()
                                    .deleteAllFromRealm();
                        }
                        // insertOrUpdate overwrites rows that share a primary key, so a partial
                        // load refreshes only the requested attendees and leaves the others
                        // cached.
                        realm1.insertOrUpdate(attendees);
                    });
                    realm.close();
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<Void> load(int eventId, int attendeeId) {
        // The single id is wrapped in a list, which makes this a partial load that keeps the rest
        // of the event's cache.
        List<Integer> attendeeIds = new ArrayList<>();
        attendeeIds.add(attendeeId);
        return load(eventId, attendeeIds);
    }

    @Override
    public Observable<List<Attendee>> getCachedList(int eventId, Filter<Attendee> filter, Sorter<Person> sorter) {
        // The query runs on the subscribing thread at subscription time and emits one list.
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            RealmQuery<Attendee> query = realm.where(Attendee.class)
                    .equalTo("eventId", eventId);

            if (filter != null) {
                query = filter.filter(query);
            }

            // copyFromRealm detaches the results, so they stay usable after realm.close(), and the
            // sorting and setFavorite calls below never write to the database.
            List<Attendee> attendees = realm.copyFromRealm(query.findAll());

            if (sorter != null) {
                sorter.sort(attendees);
            }

            // Favorites are marked only for a signed-in user. Otherwise the flags stay as copied
            // from the cache.
            if (AccessManager.getInstance().isUserSignedIn()) {
                int userId = AccessManager.getInstance().getCurrentUserId();

                RealmResults<FavoriteAttendee> favoriteAttendees = realm.where(FavoriteAttendee.class)
                        .equalTo("userId", userId)
                        .findAll();

                // contains on a list is linear, so the matching loop costs roughly attendees times
                // favorites.
                List<Integer> favoriteIds = new ArrayList<>();
                for (FavoriteAttendee fa : favoriteAttendees) {
                    favoriteIds.add(fa.getAttendeeId());
                }

                for (Attendee a : attendees) {
                    if (favoriteIds.contains(a.getId())) {
                        a.setFavorite(true);
                    }
                }
            }

            realm.close();

            subscriber.onNext(attendees);
        });
    }

    @Override
    public Observable<Attendee> getCachedObject(int attendeeId) {
        return Observable.create(subscriber -> {
            // When no attendee matches, this emits null.
            Attendee attendee = getCachedObjectSync(attendeeId);
            subscriber.onNext(attendee);
        });
    }

    @Override
    public Attendee getCachedObjectSync(int attendeeId) {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Attendee> attendeeRealmResults = realm.where(Attendee.class)
                .equalTo("id", attendeeId)
                .findAll();

        // The id is not scoped to an event, so the first matching row across all events is the one
        // returned. The Realm is closed on both paths.
        if (attendeeRealmResults.size() == 0) {
            realm.close();
            return null;
        }

        Attendee attendee = realm.copyFromRealm(attendeeRealmResults.first());
        realm.close();
        return attendee;
    }

    @Override
    public boolean hasAttendee(int attendeeId) {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("id", attendeeId)
                .findAll();

        // The size is read before close because the results cannot be used once the Realm is
        // closed.
        int count = attendees.size();
        realm.close();
        return count > 0;
    }

    @Override
    public Integer[] getFavoriteIds() {
        Realm realm = Realm.getDefaultInstance();
        // The current user id is read without checking sign-in state.
        int userId = AccessManager.getInstance().getCurrentUserId();

        RealmResults<FavoriteAttendee> favoriteAttendees = realm.where(FavoriteAttendee.class)
                .equalTo("userId", userId)
                .findAll();

        // The array is sized to the result count and filled in result order.
        Integer[] favorites = new Integer[favoriteAttendees.size()];

        for (int i = 0; i < favoriteAttendees.size(); i++) {
            FavoriteAttendee fa = favoriteAttendees.get(i);
            favorites[i] = fa.getAttendeeId();
        }

        realm.close();
        return favorites;
    }

    @Override
    public boolean addToFavorites(int attendeeId) {
        Realm realm = Realm.getDefaultInstance();
        int userId = AccessManager.getInstance().getCurrentUserId();
        FavoriteAttendee store = realm
                .where(FavoriteAttendee.class)
                .equalTo("userId", userId)
                .equalTo("attendeeId", attendeeId)
                .findFirst();
        // An existing user/attendee pair returns false and inserts nothing, so repeated calls
        // leave a single row.
        if (store != null) {
            realm.close();
            return false;
        } else {
            FavoriteAttendee favorite = new FavoriteAttendee();
            // The new key comes from FavoriteAttendee.getNextKey on the open Realm before the
            // write transaction starts.
            favorite.setId(FavoriteAttendee.getNextKey(realm));
            favorite.setUserId(userId);
            favorite.setAttendeeId(attendeeId);

            realm.executeTransaction(r -> r.insertOrUpdate(favorite));
            realm.close();
            return true;
        }
    }

    @Override
    public boolean removeFromFavorites(int attendeeId) {
        Realm realm = Realm.getDefaultInstance();
        int userId = AccessManager.getInstance().getCurrentUserId();
        final FavoriteAttendee store = realm
                .where(FavoriteAttendee.class)
                .equalTo("userId", userId)
                .equalTo("attendeeId", attendeeId)
                .findFirst();

        if (store == null) {
            realm.close();
            return false;
        } else {
            // store is a managed object of this same Realm, so it must be deleted inside the
            // transaction before close. A pair that is not found returns false.
            realm.executeTransaction(r -> store.deleteFromRealm());
            realm.close();
            return true;
        }
    }
}
