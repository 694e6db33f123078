/*
 * Gson maps each top-level key of the program reply onto one field. The getters hand back what was
 * parsed, so any key missing from the reply reads as null; unlike ChatsResponse or
 * AttendeesResponse there is no empty-list fallback, and callers must check each list.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.speech.Hall;
import pro.zensatro.zensatro.models.content.speech.Place;
import pro.zensatro.zensatro.models.content.speech.Section;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.users.Speaker;

/**
 * The whole program of one event: the event itself, its speakers, places, halls, sections and
 * speeches.
 */
public class SpeechesResponse {

    @SerializedName("speakers")
    private List<Speaker> speakers;

    /**
     * The event is a single object under "eventInfo", not a list like the other keys.
     */
    @SerializedName("eventInfo")
    private Event eventInfo;

    @SerializedName("halls")
    private List<Hall> halls;

    @SerializedName("places")
    private List<Place> places;

    @SerializedName("sections")
    private List<Section> sections;

    @SerializedName("speeches")
    private List<Speech> speeches;

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public Event getEventInfo() {
        return eventInfo;
    }

    public List<Hall> getHalls() {
        return halls;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Speech> getSpeeches() {
        return speeches;
    }
}
