package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;

import rx.Observable;

/**
 * Contract for the cached speakers of the current event and the current user's local favorites.
 * Speakers are loaded together with the program by the speech repository.
 */
public interface SpeakerRepository {
    Observable<List<Speaker>> getCachedList(Filter<Speaker> filter, Sorter<Person> sorter);

    Observable<Speaker> getCachedObject(int speakerId);

    Integer[] getFavoriteIds();

    boolean addToFavorites(int speakerId);

    boolean removeFromFavorites(int speakerId);
}
