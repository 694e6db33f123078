package pro.zensatro.zensatro.models.content.surveys;

import com.google.gson.annotations.SerializedName;

/**
 * One answer variant of a survey. Id 0 is used on the device for the custom answer entry.
 */
public class Answer {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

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
}
