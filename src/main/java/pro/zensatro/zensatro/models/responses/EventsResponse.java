/*
 * Gson wrapper for the "events" key of a reply; getEvents gives null when the key is absent.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.event.Event;

public class EventsResponse {

    @SerializedName("events")
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }
}
