/*
 * Holds an audience question on a speech, filled from JSON keys and stored by Realm, and sorts
 * questions so the most liked come first.
 */
package pro.zensatro.zensatro.models.content.speech;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class SpeechQuestion extends RealmObject
        implements Comparable<SpeechQuestion> {

    /**
     * Realm field name for queries that filter questions by speech; the field has no
     * SerializedName key and is assigned through setSpeechId.
     */
    public static final String FIELD_SPEECH_ID = "speechId";

    @SerializedName("id")
    private int id;

    @SerializedName("question")
    private String content;

    @SerializedName("likes")
    private int likesCount;

    /**
     * isLiked treats only 1 as liked; any other stored number reads as not liked.
     */
    @SerializedName("ratingYour")
    private int isLiked;

    private int speechId;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isLiked() {
        return isLiked == 1;
    }

    /**
     * Sorts by likes in descending order, then by id in ascending order: 5 likes comes before 2,
     * and two questions with 3 likes put id 4 before id 9.
     */
    @Override
    public int compareTo(@NonNull SpeechQuestion another) {
        Integer likes = this.likesCount;
        Integer anotherLikes = another.likesCount;
        int sComp = anotherLikes.compareTo(likes);

        if (sComp == 0) {
            Integer id = this.getId();
            Integer anotherId = another.getId();
            sComp = id.compareTo(anotherId);
        }

        return sComp;
    }

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }

}
