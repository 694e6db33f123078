/*
 * Holds a questionnaire tied to an event, with id as the Realm primary key. The JSON keys for id
 * and eventId reuse the FIELD_ constants, so parsing and Realm queries share the same names. The
 * finished and empty flags are marked Ignore, so Realm does not store them and they keep their
 * values only on the object they were set on.
 */
package pro.zensatro.zensatro.models.content.surveys;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Questionnaire extends RealmObject {

    public static final String FIELD_ID = "id";
    public static final String FIELD_EVENT_ID = "eventId";


    @SerializedName(FIELD_ID)
    @PrimaryKey
    private int id;

    @SerializedName(FIELD_EVENT_ID)
    private int eventId;

    @SerializedName("name")
    private String name;

    @Ignore
    private boolean isFinished;

    @Ignore
    private boolean isEmpty;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
