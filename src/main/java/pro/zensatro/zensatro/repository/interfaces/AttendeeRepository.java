package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;

import rx.Observable;

/**
 * Contract for attendees: loading into the cache, cached lists and lookups, and the current
 * user's local favorites.
 */
public interface AttendeeRepository {
    Observable<Void> load(int eventId);

    /**
     * A null list reloads all attendees of the event; otherwise only the listed ones are updated.
     */
    Observable<Void> load(int eventId, List<Integer> attendeeIds);

    Observable<Void> load(int eventId, int attendeeId);

    Observable<List<Attendee>> getCachedList(int eventId, Filter<Attendee> filter, Sorter<Person> sorter);

    Observable<Attendee> getCachedObject(int attendeeId);

    /**
     * Returns null when the attendee is not cached.
     */
    Attendee getCachedObjectSync(int attendeeId);

    boolean hasAttendee(int attendeeId);

    Integer[] getFavoriteIds();

    boolean addToFavorites(int attendeeId);

    boolean removeFromFavorites(int attendeeId);
}
