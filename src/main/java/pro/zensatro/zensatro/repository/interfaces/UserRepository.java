/*
 * Declares account operations. Login, registration, promo and social auth each emit a User, and
 * resetPassConfirm does too. Password reset, password change, presence, version, push token,
 * profile update and avatar calls emit Void. getCurrentUser and the session getters and putter
 * return results directly instead of through an Observable.
 */
package pro.zensatro.zensatro.repository.interfaces;

import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.models.content.users.UserSession;
import pro.zensatro.zensatro.models.responses.UserInfoResponse;

import rx.Observable;

public interface UserRepository {
    Observable<User> auth(String email, String password);

    Observable<User> register(String email, String password, String name);

    /**
     * The event id is a boxed Integer, so callers may pass null.
     */
    Observable<User> authByPromo(String promo, Integer eventId);

    Observable<Void> resetPass(String email);

    Observable<User> resetPassConfirm(String key, String newPass);

    Observable<UserInfoResponse> socialGetSecret(String email);

    Observable<User> socialAuth(User user, String secret);

    Observable<Void> changePass(String oldPass, String newPass);

    Observable<Void> keepOnline();

    Observable<Void> sendVersionIfNeed();

    Observable<Void> updatePushToken(String fcmToken);

    Observable<Void> setProfile(User user);

    Observable<User> loadProfile();

    Observable<Void> changeAvatar(String imagePath);

    User getCurrentUser();

    /**
     * Takes only an event id, leaving the user implicit, unlike getUserSession, which also takes a
     * user id.
     */
    UserSession getCurrentUserSession(Integer eventId);

    /**
     * Sessions are looked up by a user id together with an event id.
     */
    UserSession getUserSession(int userId, Integer eventId);

    /**
     * Stores the session id under that user id and event id.
     */
    void putUserSession(int userId, Integer eventId, String sessionId);
}
