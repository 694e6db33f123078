/*
 * Models a meeting invite that Gson reads from JSON through the @SerializedName keys and that
 * Realm stores with id as primary key. It is one of two InviteItem kinds: getType returns 1 here
 * and 0 in InviteHeader, so a mixed list can tell the rows apart. Most fields have only getters.
 * eventId and isCurrent are the ones changed after parsing.
 */
package pro.zensatro.zensatro.models.content.vendors;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class Invite extends RealmObject implements InviteItem {

    private
    @Ignore
    boolean isCurrent;
    private
    @PrimaryKey
    @SerializedName("meetingId")
    int id;
    private
    @SerializedName("vendorId")
    int vendorId;
    private
    @SerializedName("vendorName")
    String vendorName;
    private
    @SerializedName("placeId")
    int placeId;
    private
    @SerializedName("placeName")
    String placeName;
    private
    @SerializedName("meetingStatus")
    @State
    int state;
    private int eventId;
    private
    @SerializedName("meetingTime")
    Date time;

    private
    @SerializedName("comment")
    String comment;

    public Invite() {
    }

    @Override
    public int getType() {
        return 1;
    }

    public int getId() {
        return this.id;
    }

    public
    @Invite.State
    int getState() {
        return this.state;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    public String getVendorName() {
        return this.vendorName;
    }

    public int getPlaceId() {
        return this.placeId;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public String getComment() {
        return this.comment;
    }

    public Date getTime() {
        return this.time;
    }

    public int getEventId() {
        return this.eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isCurrent() {
        return this.isCurrent;
    }

    public void setCurrent(boolean current) {
        this.isCurrent = current;
    }

    /**
     * These strings are the Java field names used for Realm queries, not the JSON keys. FIELD_ID
     * is "id", while the JSON key is "meetingId".
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_STATE = "state";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_EVENT_ID = "eventId";

    public static final int STATE_CREATED = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_REJECTED = 2;

    /**
     * SOURCE retention means only lint checks the allowed values. At run time, state is a plain
     * int and holds whatever number was parsed.
     */
    @IntDef({STATE_CREATED, STATE_ACCEPTED, STATE_REJECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
