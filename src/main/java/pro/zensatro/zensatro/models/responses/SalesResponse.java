/*
 * Holds one event's sales list with its header and description, read by Gson and stored by Realm
 * with at most one row per eventId.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pro.zensatro.zensatro.models.content.Sale;

public class SalesResponse extends RealmObject {

    /**
     * Has no JSON key; setEventId supplies the primary key.
     */
    @PrimaryKey
    private int eventId;

    @SerializedName("header")
    private String header;

    @SerializedName("desc")
    private String desc;

    /**
     * Filled from the JSON key actions.
     */
    @SerializedName("actions")
    private RealmList<Sale> sales;

    public SalesResponse(){
    }

    public String getHeader() {
        return header;
    }

    public String getDesc() {
        return desc;
    }

    public RealmList<Sale> getSales() {
        return sales;
    }

    public static final String FIELD_EVENT_ID = "eventId";

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
