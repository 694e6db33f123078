/*
 * Holds an optional day and, when one is set, restricts an event query to events that overlap that
 * calendar day, including events that start before it or end after it.
 */
package pro.zensatro.zensatro.support.filters.event;

import android.support.annotation.NonNull;

import io.realm.RealmQuery;

import java.util.Date;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.utils.DateUtils;

/**
 * Keeps the events that run on the chosen day: started by its end and not ended before its start.
 */
public class EventDateFilter extends BaseFilter<Event> {

    /**
     * Null means no day is chosen, and the filter is then empty.
     */
    private Date date;

    public void update(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    protected RealmQuery<Event> filterNonEmpty(@NonNull RealmQuery<Event> query) {
        Date dayStart = DateUtils.resetTimeOfDate(date);
        // The event must start before the next day begins and end no earlier than dayStart. For a
        // chosen 10:30 on day D, dayStart is the date with its time reset; an event from 22:00 on
        // D−1 to 01:00 on D matches, and one starting at 00:00 on D+1 does not.
        return query.lessThan(Event.FIELD_START_DATE, DateUtils.datePlusDays(dayStart, 1))
                .greaterThanOrEqualTo(Event.FIELD_END_DATE, dayStart);
    }

    @Override
    public boolean isEmpty() {
        return date == null;
    }

    @Override
    public void clear() {
        this.date = null;
    }
}
