package pro.zensatro.zensatro.models.content.reference;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Catalogue section of an event with its records.
 */
public class Reference extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("records")
    private RealmList<Record> records;

    private int eventId;

    public Reference() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null: a reference without "records" gives an empty list.
     */
    public RealmList<Record> getRecords() {
        if (records == null) {
            records = new RealmList<>();
        }
        return records;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
