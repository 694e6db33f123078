package pro.zensatro.zensatro.models.content.relations;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A speech starred by a user. Kept only on the device, one row per user and speech.
 */
public class FavoriteSpeech extends RealmObject {

    @PrimaryKey
    private int id;

    private int userId;

    private int speechId;

    /**
     * Falls back to 1 when there are no favorites yet.
     */
    public static int getNextKey(Realm realm) {
        try {
            return realm.where(FavoriteSpeech.class).max("id").intValue() + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }
}
