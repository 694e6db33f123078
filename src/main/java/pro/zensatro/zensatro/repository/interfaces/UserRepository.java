package pro.zensatro.zensatro.repository.interfaces;

import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.models.content.users.UserSession;
import pro.zensatro.zensatro.models.responses.UserInfoResponse;

import rx.Observable;

/**
 * Contract for authentication, profile and stored user sessions.
 */
public interface UserRepository {
    Observable<User> auth(String email, String password);

    Observable<User> register(String name, String email, String password);

    Observable<User> authByPromo(String email, Integer eventID);

    Observable<Void> resetPass(String email);

    Observable<User> resetPassConfirm(String key, String action);

    Observable<UserInfoResponse> socialGetSecret(String provider);

    Observable<User> socialAuth(User user, String provider);

    Observable<Void> changePass(String oldPass, String newPass);

    Observable<Void> keepOnline();

    Observable<Void> sendVersionIfNeed();

    Observable<Void> updatePushToken(String fcmToken);

    Observable<Void> setProfile(User user);

    Observable<User> loadProfile();

    Observable<Void> changeAvatar(String imageBase64);

    User getCurrentUser();

    UserSession getCurrentUserSession(Integer userId);

    /**
     * Sessions are looked up by a hash together with a user id.
     */
    UserSession getUserSession(int hash, Integer userId);

    /**
     * Stores the session string under that hash and user id.
     */
    void putUserSession(int hash, Integer userId, String session);
}
