/*
 * Stores a Realm record that ties a user id, an optional event id and a session string to an
 * integer primary key, which getNextKey derives from the current maximum.
 */
package pro.zensatro.zensatro.models.content.users;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserSession extends RealmObject {

    public static final String FIELD_ID = "id";
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_SESSION_ID = "sessionId";

    @PrimaryKey
    private int id;

    private int userId;
    /**
     * Integer rather than int, so a session may have no event id (null), unlike userId.
     */
    private Integer eventId;
    private String sessionId;

    public UserSession() {
    }

    // Next free primary key; 0 when the table is empty
    public static int getNextKey(Realm realm) {
        int result;

        try {
            Number number = realm.where(UserSession.class).max("id");
            // Realm's max gives null on an empty table, so intValue throws and the catch yields 0;
            // otherwise a maximum id of 4 gives 5.
            result = number.intValue() + 1;
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
