/*
 * Holds the current event id and current user id for the whole process. Both are loaded from Hawk
 * when the single instance is created, and every change writes Hawk first and then the field. An
 * id of 0 means none, and resetEvent and resetUser store 0. The signed-in checks compare the
 * cached id with 0, and they can first clear the id when the repository reports no current object.
 */
package pro.zensatro.zensatro.managers;

import com.orhanobut.hawk.Hawk;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;

public class AccessManager {

    private static final String PREFERENCE_CURRENT_EVENT_ID = "current_event_id";
    private static final String PREFERENCE_CURRENT_USER_ID = "current_user_id";

    /**
     * Marking the field volatile lets the double-checked locking in getInstance see a fully built
     * instance from other threads.
     */
    private static volatile AccessManager instance;
    private static final Object lock = new Object();

    private int currentEventId;
    private int currentUserId;

    private AccessManager() {
        // The defaults of 0 make an empty store read as no event and no user.
        currentEventId = Hawk.get(PREFERENCE_CURRENT_EVENT_ID, 0);
        currentUserId = Hawk.get(PREFERENCE_CURRENT_USER_ID, 0);
    }

    public static AccessManager getInstance() {
        AccessManager localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new AccessManager();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    public int getCurrentEventId() {
        return currentEventId;
    }

    private void setCurrentEventId(int currentEventId) {
        Hawk.put(PREFERENCE_CURRENT_EVENT_ID, currentEventId);
        this.currentEventId = currentEventId;
    }

    /**
     * A null event returns false and keeps the previous id; setCurrentUser behaves the same way
     * for users.
     */
    public boolean setCurrentEvent(Event event) {
        if (event == null) {
            return false;
        } else {
            setCurrentEventId(event.getId());
        }

        return true;
    }

    public void resetEvent() {
        setCurrentEventId(0);
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    private void setCurrentUserId(int currentUserId) {
        Hawk.put(PREFERENCE_CURRENT_USER_ID, currentUserId);
        this.currentUserId = currentUserId;
    }

    public void resetUser() {
        setCurrentUserId(0);
    }

    public boolean setCurrentUser(User user) {
        if (user == null) {
            return false;
        } else {
            setCurrentUserId(user.getId());
        }

        return true;
    }

    /**
     * With true, a null current user from the repository resets the stored id to 0 first. For
     * example, a stored id of 5 with no repository user gives false. With false, only the cached
     * id is checked.
     */
    public boolean isUserSignedIn(boolean checkCurrentUser) {
        if (checkCurrentUser) {
            final User currentUser = RepositoryProvider.provideUserRepository().getCurrentUser();
            if (currentUser == null) {
                resetUser();
            }
        }
        return currentUserId > 0;
    }

    public boolean isUserSignedIn() {
        return isUserSignedIn(false);
    }

    public boolean isEventSignedIn() {
        final Event currentEvent = RepositoryProvider.provideEventRepository().getCurrentEvent();
        if (currentEvent == null) {
            resetEvent();
        }
        return currentEventId > 0;
    }
}
