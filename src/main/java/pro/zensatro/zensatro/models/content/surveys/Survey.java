/*
 * Holds a survey parsed from JSON and stored by Realm, keyed by id. The server's state text is
 * kept as a string and mapped to one of the States constants each time getState is called. The
 * integer custom-answer and voted flags are exposed as booleans that are true only for 1. The
 * event, questionnaire and order fields have no SerializedName key and are filled in through
 * setters; the FIELD_ constants name these fields for Realm queries.
 */
package pro.zensatro.zensatro.models.content.surveys;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Survey extends RealmObject {

    public static final String FIELD_ID = "id";
    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_QUESTIONNAIRE_ID = "questionnaireId";
    public static final String FIELD_LINKED_SPEECH_ID = "linkedSpeechId";
    public static final String FIELD_ORDER = "order";

    public static final int STATE_UPCOMING = 0;
    public static final int STATE_GOING = 1;
    public static final int STATE_FINISHED = 2;


    /**
     * Lets lint check that getState's result is one of the three constants; SOURCE retention keeps
     * the annotation out of the compiled class.
     */
    @IntDef({STATE_UPCOMING, STATE_GOING, STATE_FINISHED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface States {
    }

    @SerializedName(FIELD_ID)
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("quest")
    private String desc;

    @SerializedName("customAnswerAllowed")
    private int allowCustomAnswer;

    @SerializedName("answersVariantsCount")
    private int answersCount;

    /**
     * Raw server text such as "waiting", "going" or "stopped", which getState maps to a States
     * constant.
     */
    @SerializedName("state")
    private String state;

    @SerializedName("voted")
    private int voted;

    @SerializedName("linkedSpeech")
    private int linkedSpeechId;

    private int eventId;

    private int questionnaireId;

    /**
     * Position set through setOrder; FIELD_ORDER names it so queries can sort by it.
     */
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only 1 means allowed; 0 or any other number gives false.
     */
    public boolean isAllowCustomAnswer() {
        return allowCustomAnswer == 1;
    }

    public void setAllowCustomAnswer(int allowCustomAnswer) {
        this.allowCustomAnswer = allowCustomAnswer;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    @States
    public int getState() {
        @States int state;
        // A switch on a String throws NullPointerException when state was never set.
        switch (this.state) {
            case "waiting":
                state = STATE_UPCOMING;
                break;
            case "going":
                state = STATE_GOING;
                break;
            case "stopped":
                state = STATE_FINISHED;
                break;
            // Any unrecognised text counts as finished, the same as "stopped": "closed" would give
            // STATE_FINISHED.
            default:
                state = STATE_FINISHED;
                break;
        }

        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * True only when voted is 1.
     */
    public boolean isVoted() {
        return voted == 1;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }

    public int getLinkedSpeechId() {
        return linkedSpeechId;
    }

    public void setLinkedSpeechId(int linkedSpeechId) {
        this.linkedSpeechId = linkedSpeechId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(int questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

}
