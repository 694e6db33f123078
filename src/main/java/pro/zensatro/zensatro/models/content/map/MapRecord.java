package pro.zensatro.zensatro.models.content.map;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stand on a map: a rectangle in the map image's pixels, optionally linked to a partner.
 */
public class MapRecord extends RealmObject {

    /**
     * The place id of the stand.
     */
    @SerializedName("id")
    @PrimaryKey
    private int id;

    /**
     * 0 when the stand has no partner.
     */
    @SerializedName("partnerId")
    private int partnerId;

    @SerializedName("x")
    private int x;

    @SerializedName("y")
    private int y;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("name")
    private String name;

    @SerializedName("standNumber")
    private String standNumber;

    public int getId() {
        return id;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getStandNumber() {
        return standNumber;
    }
}
