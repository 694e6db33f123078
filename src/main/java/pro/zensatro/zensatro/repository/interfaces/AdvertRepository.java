/*
 * Declares advert operations: an event-scoped load emitting Void, cached list and single reads, a
 * per-id read yielding Boolean, and an unread count.
 */
package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.Advert;

import rx.Observable;

public interface AdvertRepository {
    Observable<Void> load(int eventId);
    Observable<List<Advert>> getCachedList(int eventId);
    Observable<Advert> getCachedObject(int id);
    Observable<Boolean> read(int id);
    Observable<Integer> getUnreadCount();
}
