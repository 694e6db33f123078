package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.Banner;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;

import rx.Observable;

/**
 * Contract for events and their banners. getEvent, getCurrentEvent and getBannerSync return values
 * directly instead of through an Observable.
 */
public interface EventRepository {
    Observable<Void> load();

    /**
     * Filter and sorter are applied to the cached events.
     */
    Observable<List<Event>> getCachedList(Filter<Event> filter, Sorter<Event> sorter);

    Event getEvent(int id);

    Observable<List<String>> getCities();

    Event getCurrentEvent();

    Observable<Void> loadEventInfo(int eventId);

    void update(Event event);

    Observable<String> loadSelfieImage();

    //Banners

    /**
     * Get banners list for current event
     *
     * @param eventId текущий event
     * @return observable
     */
    Observable<Void> loadBanners(int eventId);

    /**
     * Get one banner for current event
     *
     * @param eventId текущий event
     * @param section тип баннера
     * @return observable
     */
    Banner getBannerSync(int eventId, int section);

    /**
     * View banner
     * @param bannerId id баннера
     * @return observable
     */
    Observable<Void> viewBanner(int bannerId);

    /**
     * Click banner
     * @param bannerId id баннера
     * @return observable
     */
    Observable<Void> clickBanner(int bannerId);

    /**
     * Follow banner
     * @param bannerId id баннера
     * @return observable
     */
    Observable<Void> followBanner(int bannerId);

    /**
     * Adding takes a promo code, but removing takes only the event id.
     */
    Observable<Boolean> addInSchedule(int eventId, String promoCode);
    Observable<Boolean> removeFromSchedule(int eventId);

}
