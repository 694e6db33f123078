/*
 * Limits Event queries to events whose Event.FIELD_IS_MY_EVENT equals 1, applied only while
 * onlySchedule is true.
 */
package pro.zensatro.zensatro.support.filters.event;

import android.support.annotation.NonNull;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class EventScheduleFilter extends BaseFilter<Event> {

    /**
     * False by default, so a filter built with no arguments is empty and leaves queries unchanged.
     */
    private boolean onlySchedule;

    public EventScheduleFilter() {
        super();
    }

    public EventScheduleFilter(boolean onlyInSchedule) {
        super();
        this.onlySchedule = onlyInSchedule;
    }

    public void update(boolean onlyInSchedule) {
        this.onlySchedule = onlyInSchedule;
    }

    @Override
    protected RealmQuery<Event> filterNonEmpty(@NonNull RealmQuery<Event> query) {
        return query.equalTo(Event.FIELD_IS_MY_EVENT, 1);
    }

    @Override
    public boolean isEmpty() {
        return !onlySchedule;
    }

    @Override
    public void clear() {
        this.onlySchedule = false;
    }
}
