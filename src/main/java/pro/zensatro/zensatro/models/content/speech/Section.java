/*
 * Realm-stored section of an event, filled from JSON by Gson through the SerializedName keys.
 * Persisted fields go only through the realmGet$ and realmSet$ accessors so a managed proxy can
 * serve them from the database. getEmptySection builds an unmanaged placeholder that means all
 * sections in a filter, and toString returns the name for display.
 */
package pro.zensatro.zensatro.models.content.speech;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SectionRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import pro.zensatro.zensatro.R;

public class Section extends RealmObject implements SectionRealmProxyInterface {

    /**
     * Query field names; they must match the Java field names below.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_EVENT_ID = "eventId";

    @SerializedName("id")
    @PrimaryKey
    protected int id;

    @SerializedName("name")
    private String name;

    /**
     * No JSON key; set with setEventId so sections can be filtered per event.
     */
    private int eventId;

    public Section() {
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

    public static Section getEmptySection(Context context) {
        Section section = new Section();
        // Id 0 marks the all-sections choice; eventId stays 0 and nothing is written to Realm.
        section.realmSet$id(0);
        section.realmSet$name(context.getString(R.string.filters_section_all));
        return section;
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
    public int realmGet$eventId() {
        return this.eventId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

}
