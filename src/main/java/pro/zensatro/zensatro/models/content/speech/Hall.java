/*
 * Realm-stored hall of an event, filled from JSON by Gson through the SerializedName keys.
 * Persisted fields are read and written only through the realmGet$ and realmSet$ accessors, which
 * Realm's proxy subclass overrides on managed objects so they reach the database. getEmptyHall
 * builds an unmanaged placeholder that stands for all halls in a filter, and toString gives the
 * name for display.
 */
package pro.zensatro.zensatro.models.content.speech;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import io.realm.HallRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import pro.zensatro.zensatro.R;

public class Hall extends RealmObject implements HallRealmProxyInterface {

    /**
     * Field names for Realm queries; they must stay equal to the Java field names below, not the
     * JSON keys.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_EVENT_ID = "eventId";

    @SerializedName("id")
    @PrimaryKey
    protected int id;

    @SerializedName("placeId")
    private int placeId;

    @SerializedName("name")
    private String name;

    /**
     * Has no JSON key; callers fill it with setEventId so halls can be queried per event through
     * FIELD_EVENT_ID.
     */
    private int eventId;

    public Hall() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public int getPlaceId() {
        return realmGet$placeId();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(int eventId) {
        realmSet$eventId(eventId);
    }

    public static Hall getEmptyHall(Context context) {
        Hall hall = new Hall();
        // Id 0 marks the all-halls choice; placeId and eventId keep their int default of 0, and
        // the object is not added to Realm here.
        hall.realmSet$id(0);
        hall.realmSet$name(context.getString(R.string.filters_halls_all));
        return hall;
    }

    @Override
    public String toString() {
        return realmGet$name();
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
    public int realmGet$placeId() {
        return this.placeId;
    }

    @Override
    public void realmSet$placeId(int placeId) {
        this.placeId = placeId;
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
    public int realmGet$eventId() {
        return this.eventId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

}
