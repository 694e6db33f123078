/*
 * Stores one map of an event in Realm, parsed from JSON with its name, image, place id and an
 * embedded list of MapRecord entries. The owning event id has no @SerializedName and is set
 * through setEventId, so that Realm queries on FIELD_EVENT_ID can find the maps of one event.
 */
package pro.zensatro.zensatro.models.content.map;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Map extends RealmObject{
    public final static String FIELD_ID = "id";
    public final static String FIELD_EVENT_ID = "eventId";
    /**
     * Link paths into the records list, used to find maps that contain a given record id or
     * partner id.
     */
    public final static String FIELD_PLACE_ID = "records.id";
    public final static String FIELD_PARTNER_ID = "records.partnerId";

    @SerializedName("id")
    @PrimaryKey
    private int id;
    private int eventId;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("records")
    private RealmList<MapRecord> records;
    @SerializedName("placeId")
    private int placeId;

    public int getId() { return id; }
    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    public String getName(){return name;}
    public String getImage(){return image;}
    /**
     * Returns the records RealmList field itself, typed as a List.
     */
    public List<MapRecord> getRecords() {return records;}
    public int getPlaceId() {return placeId;}
}
