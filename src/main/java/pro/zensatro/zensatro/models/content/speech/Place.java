/*
 * Realm-stored place of an event, with a full and a short name, filled from JSON by Gson through
 * the SerializedName keys. Persisted fields go only through the realmGet$ and realmSet$ accessors
 * so a managed proxy can serve them from the database. Its id carries no primary-key annotation,
 * and getEmptyPlace builds an unmanaged placeholder meaning all places in a filter.
 */
package pro.zensatro.zensatro.models.content.speech;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import io.realm.PlaceRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import pro.zensatro.zensatro.R;

public class Place extends RealmObject implements PlaceRealmProxyInterface {

    /**
     * Field names for Realm queries; they must match the Java field names, not the JSON keys.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_EVENT_ID = "eventId";

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("nameShort")
    private String nameShort;

    /**
     * Not in the JSON; set through setEventId so places can be queried per event by
     * FIELD_EVENT_ID.
     */
    private int eventId;

    public Place() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getNameShort() {
        return realmGet$nameShort();
    }

    public int getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(int eventId) {
        realmSet$eventId(eventId);
    }

    @Override
    public String toString() {
        return realmGet$name();
    }

    public static Place getEmptyPlace(Context context) {
        Place place = new Place();
        // Id 0 stands for the all-places choice; nameShort stays null, so only getName and
        // toString give text for this placeholder.
        place.realmSet$id(0);
        place.realmSet$name(context.getString(R.string.filters_place_all));
        return place;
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
    public String realmGet$nameShort() {
        return this.nameShort;
    }

    @Override
    public void realmSet$nameShort(String nameShort) {
        this.nameShort = nameShort;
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
