/*
 * Realm-stored reminder that ties a speech id and a user id to a time value. Unlike the other
 * speech models it has no JSON mapping and no primary-key annotation, so its id is whatever setId
 * is given, and getNextKey supplies one past the largest stored id. All fields go through the
 * realmGet$ and realmSet$ accessors so a managed proxy can serve them from the database.
 */
package pro.zensatro.zensatro.models.content.speech;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.ReminderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Reminder extends RealmObject implements ReminderRealmProxyInterface {

    /**
     * Field names for Realm queries, for example to find one user's reminder for one speech by
     * FIELD_SPEECH_ID together with FIELD_USER_ID.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_SPEECH_ID = "speechId";
    public static final String FIELD_USER_ID = "userId";

    private int id;
    private int speechId;
    private int userId;
    private int time;

    public Reminder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Falls back to 1 when there are no reminders yet
    public static int getNextKey(Realm realm) {
        try {
            // max returns null on an empty table, so intValue throws and the catch returns 1; with
            // ids 3 and 7 stored the result is 8. Any other exception also yields 1.
            return realm.where(Reminder.class).max("id").intValue() + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getSpeechId() {
        return realmGet$speechId();
    }

    public void setSpeechId(int speechId) {
        realmSet$speechId(speechId);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public int getTime() {
        return realmGet$time();
    }

    public void setTime(int time) {
        realmSet$time(time);
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$speechId() {
        return this.speechId;
    }

    @Override
    public void realmSet$speechId(int speechId) {
        this.speechId = speechId;
    }

    @Override
    public int realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public int realmGet$time() {
        return this.time;
    }

    @Override
    public void realmSet$time(int time) {
        this.time = time;
    }

}
