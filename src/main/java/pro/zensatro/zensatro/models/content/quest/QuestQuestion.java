package pro.zensatro.zensatro.models.content.quest;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One question of the event quest. It is answered by scanning the question's QR code.
 */
public class QuestQuestion extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String desc;

    @SerializedName("help")
    private String help;

    @SerializedName("answer")
    private String answer;

    /**
     * The server sends 1 for answered.
     */
    @SerializedName("isAnswered")
    private int isAnswered;

    /**
     * An EventOptions section id; 0 means no linked section.
     */
    @SerializedName("linkedTab")
    private int linkedTab;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getHelp() {
        return help;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isAnswered() {
        return isAnswered == 1;
    }

    public boolean hasLinkedTab() {
        return linkedTab > 0;
    }

    public int getLinkedTab() {
        return linkedTab;
    }
}
