/*
 * Splits Event queries by end date around the current day: UPCOMING keeps events ending on or
 * after it, PAST keeps those ending before it, and ALL leaves the query unchanged through
 * BaseFilter.
 */
package pro.zensatro.zensatro.support.filters.event;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import io.realm.RealmQuery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class EventPeriodFilter extends BaseFilter<Event> {

    public static final int ALL = 0;
    public static final int UPCOMING = 1;
    public static final int PAST = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ALL, UPCOMING, PAST})
    public @interface Periods {}

    /**
     * One of ALL, UPCOMING or PAST; it defaults to ALL, which counts as empty.
     */
    private int value;

    public EventPeriodFilter() {
        super();
        update(ALL);
    }

    public EventPeriodFilter(int value) {
        super();
        update(value);
    }

    public void update(@Periods int value) {
        this.value = value;
    }

    @Override
    protected RealmQuery<Event> filterNonEmpty(@NonNull RealmQuery<Event> query) {
        // The comparison point is today's date passed through DateUtils.resetTimeOfDate rather
        // than the exact current instant.
        Date now = DateUtils.resetTimeOfDate(new Date());
        // Any value other than ALL and UPCOMING, such as PAST (2), takes the lessThan branch.
        return value == UPCOMING ?
                query.greaterThanOrEqualTo(Event.FIELD_END_DATE, now) : query.lessThan(Event.FIELD_END_DATE, now);
    }

    @Override
    public boolean isEmpty() {
        return value == ALL;
    }

    @Override
    public void clear() {
        this.value = ALL;
    }
}
