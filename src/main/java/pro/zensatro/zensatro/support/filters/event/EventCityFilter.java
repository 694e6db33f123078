/*
 * Restricts Event queries to one city by exact match on Event.FIELD_CITY, and BaseFilter skips it
 * while the city is empty.
 */
package pro.zensatro.zensatro.support.filters.event;

import android.support.annotation.NonNull;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class EventCityFilter extends BaseFilter<Event> {

    private String city;

    public EventCityFilter() {
        super();
    }

    public EventCityFilter(String initCity) {
        super();
        setCity(initCity);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    @Override
    protected RealmQuery<Event> filterNonEmpty(@NonNull RealmQuery<Event> query) {
        return query.equalTo(Event.FIELD_CITY, city);
    }

    @Override
    public boolean isEmpty() {
        // Empty means StringUtils.isEmpty accepts the city; filterNonEmpty is then never reached
        // and the query stays unrestricted.
        return StringUtils.isEmpty(this.city);
    }

    @Override
    public void clear() {
        // Setting null makes isEmpty true, which switches the filter off.
        this.city = null;
    }
}
