/*
 * Holds one event's quest data, read by Gson from the title, info and quests keys. Realm stores it
 * with eventId as primary key, so there is at most one row per event id.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pro.zensatro.zensatro.models.content.quest.QuestQuestion;

public class QuestDataResponse extends RealmObject {

    @PrimaryKey private int eventId;

    @SerializedName("info")
    private String info;

    @SerializedName("title")
    private String title;

    /**
     * Filled from the JSON key quests, not questions.
     */
    @SerializedName("quests")
    private RealmList<QuestQuestion> questions;

    public QuestDataResponse(){
    }

    public RealmList<QuestQuestion> getQuestions() {
        return questions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Matches the Java field name and is meant for Realm queries by event.
     */
    public static final String FIELD_EVENT_ID = "eventId";

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
