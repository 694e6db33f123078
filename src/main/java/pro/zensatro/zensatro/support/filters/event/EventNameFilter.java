/*
 * Searches events by matching the text only against the lowercased name field, through
 * SearchFilter.
 */
package pro.zensatro.zensatro.support.filters.event;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.filters.specific.SearchFilter;

public class EventNameFilter extends SearchFilter<Event> {

    public EventNameFilter() {
        super(Event.FIELD_NAME_LOWER_CASE);
    }
}
