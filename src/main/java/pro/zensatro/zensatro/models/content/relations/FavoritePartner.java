package pro.zensatro.zensatro.models.content.relations;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A partner starred by a user. Kept only on the device, one row per user and partner.
 */
public class FavoritePartner extends RealmObject {

    @PrimaryKey
    private int id;

    private int userId;

    private int partnerId;

    /**
     * Falls back to 1 when there are no favorites yet.
     */
    public static int getNextKey(Realm realm) {
        try {
            return realm.where(FavoritePartner.class).max("id").intValue() + 1;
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

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }
}
