/*
 * Narrows speeches to one place id and implements Filter directly, so filter does its own empty
 * check. A place id of 0, which is both the default and the cleared value, means no restriction,
 * and the query is returned unchanged.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.Filter;

public class SpeechPlaceFilter implements Filter<Speech> {

    private int placeId;

    public SpeechPlaceFilter() {
    }

    public void update(int placeId) {
        this.placeId = placeId;
    }

    public int getValue() {
        return placeId;
    }

    @Override
    public RealmQuery<Speech> filter(RealmQuery<Speech> query) {
        return isEmpty() ? query : query.equalTo(Speech.FIELD_PLACE_ID, placeId);
    }

    @Override
    public boolean isEmpty() {
        return placeId == 0;
    }

    @Override
    public void clear() {
        placeId = 0;
    }
}
