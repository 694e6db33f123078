package pro.zensatro.zensatro.models.content;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pro.zensatro.zensatro.support.utils.UriUtils;

/**
 * An event's banner for one section of the app. The event id is set locally when it is stored.
 */
public class Banner extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    private int id;

    private int eventId;

    @SerializedName("section")
    private int section;

    @SerializedName("image")
    private String image;

    @SerializedName("href")
    private String href;

    public int getId() {
        return id;
    }

    public String getImage() {
        return UriUtils.getImageUrl(image);
    }

    public String getHref() {
        return href;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
