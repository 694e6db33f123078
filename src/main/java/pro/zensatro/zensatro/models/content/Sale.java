package pro.zensatro.zensatro.models.content;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Sale offer of an event. "send" is kept locally once the offer was sent; "checked" is the
 * selection on screen and is not stored.
 */
public class Sale extends RealmObject implements Comparable<Sale> {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("productDesc")
    private String productDesc;

    @SerializedName("desc")
    private String desc;

    @SerializedName("color")
    private String color;

    @SerializedName("logo")
    private String logo;

    /**
     * Position in the server list, set before storing.
     */
    private int order;

    private boolean send;

    @Ignore
    private boolean checked;

    public Sale() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getColor() {
        return color;
    }

    public String getLogo() {
        return logo;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Server order: lower order first.
     */
    @Override
    public int compareTo(@NonNull Sale another) {
        return Integer.compare(order, another.order);
    }
}
