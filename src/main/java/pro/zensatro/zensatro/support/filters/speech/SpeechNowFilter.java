/*
 * Limits speeches to those in progress when the query is built: the start is at or before now and
 * the end is at or after now. The filter is active only while onlyNow is true, and clear turns it
 * off.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import java.util.Date;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class SpeechNowFilter extends BaseFilter<Speech> {

    private boolean onlyNow;

    public void update(boolean onlyNow) {
        this.onlyNow = onlyNow;
    }

    public boolean getValue() {
        return onlyNow;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {
        // The current time is read on every call, so each query uses the moment it was filtered,
        // not the moment update was called.
        Date now = new Date();

        return query.lessThanOrEqualTo(Speech.FIELD_START_DATE, now).greaterThanOrEqualTo(Speech.FIELD_END_DATE, now);
    }

    @Override
    public boolean isEmpty() {
        return !onlyNow;
    }

    @Override
    public void clear() {
        onlyNow = false;
    }
}
