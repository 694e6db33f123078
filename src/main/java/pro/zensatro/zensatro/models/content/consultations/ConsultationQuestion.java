package pro.zensatro.zensatro.models.content.consultations;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ConsultationQuestion extends RealmObject
        implements Comparable<ConsultationQuestion> {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("userName")
    private String userName;

    @SerializedName("question")
    private String content;

    @SerializedName("likes")
    private int likesCount;

    @SerializedName("ratingYour")
    private int isRated;

    @SerializedName("answer")
    private String answer;

    public ConsultationQuestion() {
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public int getLikesCount() {
        return likesCount;
    }

    /**
     * Only a ratingYour value of 1 counts as liked by the current user.
     */
    public boolean isRated() {
        return isRated == 1;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Lower id first, so the newest question ends up at the bottom of the list.
     */
    @Override
    public int compareTo(@NonNull ConsultationQuestion another) {
        return Integer.compare(id, another.id);
    }
}
