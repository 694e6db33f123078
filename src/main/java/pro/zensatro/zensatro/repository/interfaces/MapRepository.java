package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.map.Map;

import rx.Observable;

/**
 * Contract for the maps of an event.
 */
public interface MapRepository {
    Observable<Void> load(int eventId);

    Observable<List<Map>> getCachedList();

    /**
     * Emits null when the map is not cached.
     */
    Observable<Map> getCachedObject(int mapId);

    /**
     * Emits the id of a map holding the stand (by place id when positive, else by partner id), or
     * 0 when there is none.
     */
    Observable<Integer> getMapIdForPartner(int partnerId, int placeId);
}
