/*
 * Restricts a Realm query of speeches to those whose start date falls on the same calendar day as
 * the stored date, using the default time zone that Calendar.getInstance() picks up. The filter
 * counts as empty while date is null, and filterNonEmpty needs a non-null date because
 * Calendar.setTime reads it.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import java.util.Calendar;
import java.util.Date;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class SpeechDateFilter extends BaseFilter<Speech> {
    
    private Date date;

    public SpeechDateFilter() {
    }

    public SpeechDateFilter(Date date) {
        update(date);
    }

    public void update(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {

        // Builds a half-open range from midnight of that day, inclusive, to midnight of the next
        // day, exclusive; for example, 14:30 on one day gives 00:00 that day up to 00:00 the
        // following day.
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        Calendar next = Calendar.getInstance();
        next.setTime(date);
        // The day is added before the time is zeroed, and Calendar.add rolls the month and year
        // over, so the last day of a month moves to the first of the next.
        next.add(Calendar.DATE, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);

        // The upper bound uses lessThan, so a speech starting exactly at the next midnight belongs
        // to the next day only.
        return query.greaterThanOrEqualTo(Speech.FIELD_START_DATE, current.getTime()).lessThan(Speech.FIELD_START_DATE, next.getTime());
    }

    @Override
    public boolean isEmpty() {
        return date == null;
    }

    @Override
    public void clear() {
        date = null;
    }
}
