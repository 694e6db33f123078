/*
 * Holds one event both as an object parsed from API JSON by Gson and as a Realm record, with JSON
 * keys mapped onto fields by @SerializedName. Integer flags from the server are read back as
 * booleans, picture and icon values go through UriUtils on every read, and the date range is
 * formatted by DateUtils. Per-event options live in a linked EventOptions object that may be
 * absent, so the my-event accessors guard for null. Two comparators order events by start date.
 */
package pro.zensatro.zensatro.models.content.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Comparator;
import java.util.Date;

import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.UriUtils;

public class Event extends RealmObject {

    /**
     * Field names and link paths for Realm queries; FIELD_IS_MY_EVENT goes through the linked
     * EventOptions, so it must match the isMyEvent field name there.
     */
    public final static String FIELD_ID = "id";
    public final static String FIELD_CITY = "city";
    public final static String FIELD_START_DATE = "startDate";
    public final static String FIELD_END_DATE = "endDate";
    public final static String FIELD_NAME_LOWER_CASE = "nameLowerCase";
    public final static String FIELD_IS_MY_EVENT = "eventOptions.isMyEvent";

    @SerializedName("id")
    @PrimaryKey
    protected int id;

    @SerializedName("name")
    private String name;
    private String nameLowerCase;

    /**
     * Indexed so that Realm equality queries on FIELD_CITY can use the index.
     */
    @SerializedName("city")
    @Index
    private String city;

    @SerializedName("address")
    private String address;

    @SerializedName("place")
    private String place;

    @SerializedName("description")
    private String description;

    @SerializedName("start")
    private Date startDate;

    @SerializedName("end")
    private Date endDate;

    @SerializedName("picture")
    private String picture;

    @SerializedName("icon")
    private String icon;

    @SerializedName("hashtag")
    private String hashtag;

    /**
     * The server sends an int; only 1 reads as private in isPrivate(), and any other value reads
     * as public.
     */
    @SerializedName("isPrivate")
    private int isPrivate;

    @SerializedName("eventOptions")
    private EventOptions eventOptions;

    private String temp;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getNameLowerCase() { return nameLowerCase; }
    public void setNameLowerCase(String nameLowerCase) { this.nameLowerCase = nameLowerCase; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
    public String getPlace() { return place; }
    public String getDescription() { return description; }
    public Date getEndDate() { return endDate; }
    public Date getStartDate() { return startDate; }
    public String getHashtag() { return hashtag; }
    public boolean isPrivate() { return isPrivate == 1; }
    /**
     * With no options the event counts as not mine, and setMyEvent creates the options on its
     * first write.
     */
    public boolean isMyEvent() { return eventOptions == null ? false : eventOptions.isMyEvent(); }
    public void setMyEvent(boolean isMyEvent) {
        if (eventOptions == null) eventOptions = new EventOptions();
        eventOptions.setMyEvent(isMyEvent);
    }

    public EventOptions getEventOptions() { return eventOptions; }
    /**
     * The raw value is stored as received, and the URL is built by UriUtils on each call.
     */
    public String getPicture() { return UriUtils.getImageUrl(picture); }
    public String getIcon() { return UriUtils.getImageUrl(icon); }

    public String formatDateRange() { return DateUtils.formatDateRange(startDate, endDate); }

    /**
     * Sorts by start date descending, so the latest start comes first. A null start date on either
     * event throws a NullPointerException.
     */
    public static class UpcomingDateComparator implements Comparator<Event> {
        @Override
        public int compare(Event event1, Event event2) {
            return event2.getStartDate().compareTo(event1.getStartDate());
        }
    }

    /**
     * Sorts by start date ascending, so the earliest start comes first; null start dates throw in
     * the same way.
     */
    public static class PastDateComparator implements Comparator<Event> {
        @Override
        public int compare(Event event1, Event event2) {
            return event1.getStartDate().compareTo(event2.getStartDate());
        }
    }
}
