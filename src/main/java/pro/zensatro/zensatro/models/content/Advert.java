package pro.zensatro.zensatro.models.content;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Advert of an event. The read flag comes from the server and is also set locally once the
 * advert was opened.
 */
public class Advert extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("text")
    private String text;

    @SerializedName("date")
    private Date date;

    @SerializedName("isRead")
    private boolean isRead;

    private int eventId;

    public Advert() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
