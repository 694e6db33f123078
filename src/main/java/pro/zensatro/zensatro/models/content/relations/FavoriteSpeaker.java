package pro.zensatro.zensatro.models.content.relations;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Marks a speaker as a favorite of one signed-in user. Kept locally only.
 */
public class FavoriteSpeaker extends RealmObject {

    public static final String FIELD_ID = "id";
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_SPEAKER_ID = "speakerId";

    @PrimaryKey
    private int id;

    private int userId;

    private int speakerId;

    public FavoriteSpeaker() {
    }

    // Next free primary key; 0 when the table is empty
    public static int getNextKey(Realm realm) {
        int result;

        try {
            // On an empty table max returns null, and intValue then throws, so the catch yields 0.
            Number number = realm.where(FavoriteSpeaker.class).max("id");
            result = number.intValue() + 1;
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }
}
