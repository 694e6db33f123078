package pro.zensatro.zensatro.models.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Tweet of the event's feed. Not cached; Serializable so it can be passed in an Intent.
 */
public class Tweet implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("author")
    private String author;

    @SerializedName("text")
    private String text;

    @SerializedName("date")
    private Date date;

    @SerializedName("photos")
    private List<String> photos;

    @SerializedName("url")
    private String url;

    public long getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Null when the tweet has no photo.
     */
    public String getFirstPhotoUrl() {
        return photos == null || photos.isEmpty() ? null : photos.get(0);
    }

    public String getUrl() {
        return url;
    }
}
