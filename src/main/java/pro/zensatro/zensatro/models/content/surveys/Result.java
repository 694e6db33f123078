/*
 * Holds one result entry keyed by id as the Realm primary key, with an integer rate from "rate"
 * and a double share from "perc", each readable and writable through plain accessors.
 */
package pro.zensatro.zensatro.models.content.surveys;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Result extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("rate")
    private int rate;

    @SerializedName("perc")
    private double percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

}
