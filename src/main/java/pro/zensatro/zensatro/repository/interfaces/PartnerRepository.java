package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.support.filters.base.Filter;

import rx.Observable;

/**
 * Contract for partners: loading, cached reads, local favorites and view statistics.
 */
public interface PartnerRepository {
    Observable<Void> load(int eventId);

    Observable<List<Partner>> getCachedList(Filter<Partner> filter);

    Observable<Partner> getCachedObject(int partnerId);

    /**
     * Returns null when the partner is not cached.
     */
    Partner getCachedObjectSync(int partnerId);

    Integer[] getFavoriteIds();

    Observable<Void> viewPartner(int partnerId);

    Observable<Void> viewPartnerMap(int partnerId);

    boolean addToFavorites(int partnerId);

    boolean removeFromFavorites(int partnerId);
}
