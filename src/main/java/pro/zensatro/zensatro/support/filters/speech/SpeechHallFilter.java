/*
 * Restricts speech queries to one hall id. The value 0 means no restriction; it is also the
 * default and what clear() restores.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class SpeechHallFilter extends BaseFilter<Speech> {

    /**
     * Starts at 0, so a new filter is empty until update() gets a nonzero id.
     */
    private int hallId;

    public void update(int hallId) {
        this.hallId = hallId;
    }

    public int getValue() {
        return hallId;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {
        // For update(3), this keeps speeches whose hall id is 3; update(0) makes isEmpty() true
        // instead.
        return query.equalTo(Speech.FIELD_HALL_ID, hallId);
    }

    @Override
    public boolean isEmpty() {
        // 0 is the "all halls" entry.
        return hallId == 0;
    }

    @Override
    public void clear() {
        hallId = 0;
    }
}
