package pro.zensatro.zensatro.models.content.consultations;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Consultation data for one event, kept in Realm with at most one row per eventId.
 */
public class ConsultationsResponse extends RealmObject {

    @PrimaryKey
    private int eventId;

    @SerializedName("info")
    private String info;

    @SerializedName("ads")
    private String ads;

    @SerializedName("questions")
    private RealmList<ConsultationQuestion> questions;

    public ConsultationsResponse() {
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getInfo() {
        return info;
    }

    public String getAds() {
        return ads;
    }

    /**
     * Never null: a response without "questions" gives an empty list.
     */
    public RealmList<ConsultationQuestion> getQuestions() {
        if (questions == null) {
            questions = new RealmList<>();
        }
        return questions;
    }
}
