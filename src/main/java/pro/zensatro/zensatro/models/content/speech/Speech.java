/*
 * Realm-stored talk of an event, parsed from JSON by Gson and kept together with its attachments
 * and speakers. Its fields fall into two groups: persisted ones, reached through realmGet$ and
 * realmSet$ so Realm's proxy can serve them from the database, and @Ignore ones that live only on
 * the Java instance and are filled by calling code for display, such as place, hall and section
 * names, the favourite and current flags and child speeches. The FIELD_ constants name persisted
 * fields for queries, and DateComparator orders speeches by start time.
 */
package pro.zensatro.zensatro.models.content.speech;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SpeechRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Speaker;

public class Speech extends RealmObject implements SpeechRealmProxyInterface {

    /**
     * Query field names; they must match the Java field names, not the JSON keys.
     */
    public static final String FIELD_ID = "id";
    /**
     * Dotted path that queries through the speakers link list, matching speeches that have a
     * speaker with the given id.
     */
    public static final String FIELD_RELATION_SPEAKER_ID = "speakers.id";
    /**
     * nameLowerCase is persisted, unlike the ignored extras; setName does not update it, so code
     * that sets name must also set this copy for searches on it to find the speech.
     */
    public static final String FIELD_NAME_LOWER_CASE = "nameLowerCase";
    public static final String FIELD_START_DATE = "startDate";
    public static final String FIELD_END_DATE = "endDate";
    public static final String FIELD_PARENT_SPEECH_ID = "parentSpeechId";
    public static final String FIELD_PLACE_ID = "placeId";
    public static final String FIELD_HALL_ID = "hallId";
    public static final String FIELD_SECTION_ID = "sectionId";
    public static final String FIELD_EVENT_ID = "eventId";

    @SerializedName("id")
    @PrimaryKey
    protected int id;

    @SerializedName("name")
    private String name;

    /**
     * Gson turns startDateTime and finishDateTime into Date objects using the date format its Gson
     * instance is configured with.
     */
    @SerializedName("startDateTime")
    private Date startDate;

    @SerializedName("finishDateTime")
    private Date endDate;

    @SerializedName("description")
    private String desc;

    /**
     * The JSON key is spelled parentSpeach and has to stay so for Gson to fill this field; a
     * speech without the key keeps the int default of 0.
     */
    @SerializedName("parentSpeach")
    private int parentSpeechId;

    @SerializedName("files")
    private RealmList<SpeechAttachment> files;

    @SerializedName("placeId")
    private int placeId;

    @SerializedName("hallId")
    private int hallId;

    @SerializedName("sectionId")
    private int sectionId;

    /**
     * Ignored by Realm, so only a freshly parsed speech carries these ids; a speech read back from
     * Realm returns null here, and its speakers come from the speakers relation.
     */
    @SerializedName("speakersIds")
    @Ignore
    private List<Integer> speakersIds;

    private RealmList<Speaker> speakers;

    /**
     * Kept as the JSON text rather than a number, so no parsing happens in this class.
     */
    @SerializedName("rating")
    private String averageRating;

    @SerializedName("ratingYour")
    private int yourRating;

    /**
     * No JSON key; set with setEventId so speeches can be queried per event by FIELD_EVENT_ID.
     */
    private int eventId;

    // Extra fields
    private String nameLowerCase;
    /**
     * Not stored by Realm: each instance loaded by a query starts with null here, as the other
     * ignored fields start with null, 0 or false, so they must be filled again after every load.
     */
    @Ignore
    private String placeName;
    @Ignore
    private String hallName;
    @Ignore
    private String sectionName;
    /**
     * Set only through setParallelSpeechesCount; nothing in this class computes it.
     */
    @Ignore
    private int parallelSpeechesCount;
    @Ignore
    private boolean isNow;
    @Ignore
    private boolean isFavorite;
    /**
     * Held only in memory, so a speech read from Realm has null here until setChildSpeeches is
     * called; children point back through parentSpeechId.
     */
    @Ignore
    private List<Speech> childSpeeches;

    public Speech() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On a managed instance Realm requires an open write transaction for every realmSet$-backed
     * setter such as this one.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(int eventId) {
        realmSet$eventId(eventId);
    }

    public String getNameLowerCase() {
        return realmGet$nameLowerCase();
    }

    public void setNameLowerCase(String nameLowerCase) {
        realmSet$nameLowerCase(nameLowerCase);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public Date getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    public int getParentSpeechId() {
        return realmGet$parentSpeechId();
    }

    public void setParentSpeechId(int parentSpeechId) {
        realmSet$parentSpeechId(parentSpeechId);
    }

    public int getPlaceId() {
        return realmGet$placeId();
    }

    public void setPlaceId(int placeId) {
        realmSet$placeId(placeId);
    }

    public int getHallId() {
        return realmGet$hallId();
    }

    public void setHallId(int hallId) {
        realmSet$hallId(hallId);
    }

    public int getSectionId() {
        return realmGet$sectionId();
    }

    public void setSectionId(int sectionId) {
        realmSet$sectionId(sectionId);
    }

    public int getYourRating() {
        return realmGet$yourRating();
    }

    public void setYourRating(int yourRating) {
        realmSet$yourRating(yourRating);
    }

    public String getAverageRating() {
        return realmGet$averageRating();
    }

    public void setAverageRating(String averageRating) {
        realmSet$averageRating(averageRating);
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public List<Speech> getChildSpeeches() {
        return childSpeeches;
    }

    public void setChildSpeeches(List<Speech> childSpeeches) {
        this.childSpeeches = childSpeeches;
    }

    /**
     * Null for any speech not built straight from JSON.
     */
    public List<Integer> getSpeakersIds() {
        return speakersIds;
    }

    public RealmList<Speaker> getSpeakers() {
        return realmGet$speakers();
    }

    public void setSpeakers(RealmList<Speaker> speakers) {
        realmSet$speakers(speakers);
    }

    public boolean isNow() {
        return isNow;
    }

    public void setNow(boolean now) {
        isNow = now;
    }

    public int getParallelSpeechesCount() {
        return parallelSpeechesCount;
    }

    public void setParallelSpeechesCount(int parallelSpeechesCount) {
        this.parallelSpeechesCount = parallelSpeechesCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Returns the RealmList typed as List, so on a managed speech it reflects the stored
     * attachments.
     */
    public List<SpeechAttachment> getFiles() {
        return realmGet$files();
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public Date realmGet$startDate() {
        return this.startDate;
    }

    @Override
    public void realmSet$startDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public Date realmGet$endDate() {
        return this.endDate;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String realmGet$desc() {
        return this.desc;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public int realmGet$parentSpeechId() {
        return this.parentSpeechId;
    }

    @Override
    public void realmSet$parentSpeechId(int parentSpeechId) {
        this.parentSpeechId = parentSpeechId;
    }

    @Override
    public RealmList<SpeechAttachment> realmGet$files() {
        return this.files;
    }

    @Override
    public void realmSet$files(RealmList files) {
        this.files = files;
    }

    @Override
    public int realmGet$placeId() {
        return this.placeId;
    }

    @Override
    public void realmSet$placeId(int placeId) {
        this.placeId = placeId;
    }

    @Override
    public int realmGet$hallId() {
        return this.hallId;
    }

    @Override
    public void realmSet$hallId(int hallId) {
        this.hallId = hallId;
    }

    @Override
    public int realmGet$sectionId() {
        return this.sectionId;
    }

    @Override
    public void realmSet$sectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public RealmList<Speaker> realmGet$speakers() {
        return this.speakers;
    }

    @Override
    public void realmSet$speakers(RealmList speakers) {
        this.speakers = speakers;
    }

    @Override
    public String realmGet$averageRating() {
        return this.averageRating;
    }

    @Override
    public void realmSet$averageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    @Override
    public int realmGet$yourRating() {
        return this.yourRating;
    }

    @Override
    public void realmSet$yourRating(int yourRating) {
        this.yourRating = yourRating;
    }

    @Override
    public int realmGet$eventId() {
        return this.eventId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String realmGet$nameLowerCase() {
        return this.nameLowerCase;
    }

    @Override
    public void realmSet$nameLowerCase(String nameLowerCase) {
        this.nameLowerCase = nameLowerCase;
    }

    /**
     * Sorts ascending by start date: a speech at 10:00 comes before one at 11:30, and equal start
     * times compare as 0, so a stable sort such as Collections.sort keeps their order. A null
     * start date throws NullPointerException.
     */
    public static class DateComparator implements Comparator<Speech> {
        @Override
        public int compare(Speech speech1, Speech speech2) {
            return speech1.getStartDate().compareTo(speech2.getStartDate());
        }
    }

}
