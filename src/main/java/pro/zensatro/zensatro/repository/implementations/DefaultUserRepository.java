/*
 * Turns each account action into an ApiMap of request parameters, sends it through the user API
 * from ApiFactory, and passes every reply through ApiResponse.handleError before anything else.
 * Replies that carry a user (password, promo-code, social, registration and reset-confirmation
 * calls) end in flatUserData, which writes the User to the default Realm, stores the reply's
 * session id with no event, and makes the user current in AccessManager. Profile edits, avatar,
 * push token, password change and app version are built withSession(), and several of them reuse
 * the setProfile endpoint with different keys. Local reads copy Realm objects out before closing
 * the instance, so callers get detached objects.
 */
package pro.zensatro.zensatro.repository.implementations;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pro.zensatro.zensatro.BuildConfig;
import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.models.content.users.UserSession;
import pro.zensatro.zensatro.models.responses.UserInfoResponse;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.Observable;

public class DefaultUserRepository implements UserRepository {

    /**
     * Merges the social fields from socData when it is given, then writes with insertOrUpdate, so
     * an existing row with the same key is overwritten. The session is stored only after the user
     * row is written, and AccessManager then receives the same unmanaged object, which stays
     * usable after the Realm is closed. The result is wrapped in Observable.just so it fits a
     * flatMap chain.
     */
    private Observable<User> flatUserData(UserInfoResponse userData, User socData) {
        Realm realm = Realm.getDefaultInstance();
        User user = new User(userData);
        if (socData != null) {
            user.fillSocials(socData);
        }
        realm.executeTransaction(realm1 -> realm1.insertOrUpdate(user));
        realm.close();

        putUserSession(userData.getId(), null, userData.getSessionId());
        AccessManager.getInstance().setCurrentUser(user);
        return Observable.just(user);
    }

    /**
     * One-argument form, used as the method reference this::flatUserData by auth, authByPromo,
     * register and resetPassConfirm.
     */
    final Observable<User> flatUserData(UserInfoResponse data) {
        return flatUserData(data, null);
    }


    @Override
    public Observable<User> auth(String login, String pass) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        params.put("login", login);
        params.put("pass", pass);
        // Each chain calls handleError before getData, so a reply is unwrapped only after that
        // check; the same order is used by every request below.
        return ApiFactory.getUserApi().auth(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(this::flatUserData);
    }


    @Override
    public Observable<User> authByPromo(String promo, Integer eventId) {

        // Unlike auth, the parameters carry the event id from withCurrentEventId instead of
        // branding data.
        ApiMap params = ApiMap.builder()
                .withLang()
                .withCurrentEventId(eventId)
                .withLang()
                .build();
        params.put("promo", promo);
        return ApiFactory.getUserApi().authByPromo(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(this::flatUserData);
    }

    @Override
    public Observable<User> socialAuth(User socUser, String secret) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        params.put("login", socUser.getEmail());
        params.put("secret", secret);
        // The socUser passed in is used twice: its email is the login, and its social fields are
        // merged into the stored User.
        return ApiFactory.getUserApi().authSocial(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(data -> flatUserData(data, socUser));
    }

    @Override
    public Observable<UserInfoResponse> socialGetSecret(String socEmail) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        params.put("login", socEmail);
        // Uses the same authSocial endpoint as socialAuth but without a secret, and hands the
        // reply back unchanged, so nothing is stored and the current user is not changed.
        return ApiFactory.getUserApi().authSocial(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(Observable::just);
    }


    @Override
    public Observable<User> register(String email, String pass, String name) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        // The email is sent under the key "login", matching what auth expects.
        params.put("login", email);
        params.put("pass", pass);
        params.put("name", name);
        return ApiFactory.getUserApi().register(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(this::flatUserData);
    }

    @Override
    public Observable<User> loadProfile() {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        return ApiFactory.getUserApi().getProfile(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(user -> {
                    // The id of the locally stored current user is copied onto the loaded profile
                    // so insertOrUpdate overwrites that user's row. If no user is stored,
                    // getCurrentUser returns null, the getId call throws a NullPointerException,
                    // and the stream ends with that error. AccessManager is not updated here.
                    User currUser = getCurrentUser();
                    user.setId(currUser.getId());
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(realm1 -> realm1.insertOrUpdate(user));
                    realm.close();

                    return Observable.just(user);
                });
    }

    @Override
    public Observable<Void> setProfile(User user) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        params.put("name", user.getName());
        params.put("title", user.getJobTitle());
        params.put("company", user.getCompany());
        params.put("phone", user.getPhone());
        params.put("skype", user.getSkype());
        params.put("desc", user.getDesc());
        String google = user.getSocGoogle();
        String facebook = user.getSocFacebook();
        String twitter = user.getSocTwitter();
        String vk = user.getSocVkontakte();
        // Social keys are sent only when the value is non-null.
        if (google != null) {
            params.put("soc_google", google);
        }
        if (facebook != null) {
            params.put("soc_fb", facebook);
        }
        if (twitter != null) {
            params.put("soc_twitter", twitter);
        }
        if (vk != null) {
            params.put("soc_vk", vk);
        }
        // Visibility flags are sent as text through String.valueOf.
        params.put("show_phone", String.valueOf(user.getShowPhone()));
        params.put("show_email", String.valueOf(user.getShowEmail()));
        params.put("show_skype", String.valueOf(user.getShowSkype()));
        params.put("show_google", String.valueOf(user.getShowGoogle()));
        params.put("show_facebook", String.valueOf(user.getShowFacebook()));
        params.put("show_twitter", String.valueOf(user.getShowTwitter()));
        params.put("show_vk", String.valueOf(user.getShowVk()));
        params.put("chatNotify", String.valueOf(user.getShowChat()));
        // Additional fields are sent under their own names; one whose name equals a key above
        // replaces that value, since put overwrites.
        for (AdditionalField field : user.getAdditionalFields()) {
            if (field.getValue() != null) {
                params.put(field.getName(), field.getValue());
            }
        }
        // Retrofit refuses null query values, so unset fields are left out and stay as they are.
        params.values().removeIf(Objects::isNull);

        // The reply body is discarded; the stream emits a single null once handleError lets the
        // reply through.
        return ApiFactory.getUserApi().setProfile(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(aVoid -> Observable.just(null));
    }

    @Override
    public Observable<Void> changeAvatar(String imagePath) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Observable<Void> result;
        // With a path, the file is sent as the multipart part "avatar" under its own file name;
        // with a null path, the call without a body is made instead. The file is not checked for
        // existence here.
        if (imagePath != null){
            File photoFile = new File(imagePath);
            RequestBody fileBody = RequestBody
                    .create(
                            MediaType.parse("multipart/form-data"),
                            photoFile
                    );
            multipartBuilder.addFormDataPart("avatar", photoFile.getName(), fileBody);
            result = ApiFactory.getUserApi().changeAvatar(params, multipartBuilder.build())
                    .flatMap(ApiResponse::handleError)
                    .flatMap(aVoid -> Observable.just(null));
        } else {
            result = ApiFactory.getUserApi().changeAvatar(params)
                    .flatMap(ApiResponse::handleError)
                    .flatMap(aVoid -> Observable.just(null));
        }

        return result;
    }

    @Override
    public Observable<Void> updatePushToken(String token) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        // A null or empty token is sent as an empty string rather than left out, so the key is
        // always present in the request.
        params.put("android_push", StringUtils.isEmpty(token) ? "" : token);
        return ApiFactory.getUserApi().setProfile(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(aVoid -> Observable.just(null));
    }

    @Override
    public User getCurrentUser() {
        Realm realm = Realm.getDefaultInstance();
        int id = AccessManager.getInstance().getCurrentUserId();
        // Looks up the row whose id matches the id AccessManager reports; a missing row gives
        // null.
        User user = realm.where(User.class).equalTo("id", id).findFirst();
        if (user != null) {
            // copyFromRealm detaches the object before the Realm is closed, so the returned user
            // can still be read afterwards.
            user = realm.copyFromRealm(user);
        }
        realm.close();
        return user;
    }


    @Override
    public Observable<Void> changePass(String oldPass, String newPass) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        // The old password is included only when it is non-empty, while the new one is always
        // sent.
        if (StringUtils.isNonEmpty(oldPass)) {
            params.put("oldPass", oldPass);
        }
        params.put("pass", newPass);

        return ApiFactory.getUserApi().setProfile(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(aVoid -> Observable.just(null));
    }

    @Override
    public Observable<Void> resetPass(String email) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        params.put("email", email);

        return ApiFactory.getUserApi().resetPass(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(aVoid -> Observable.just(null));
    }

    @Override
    public Observable<User> resetPassConfirm(String key, String newPass) {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withBrendingData()
                .build();
        params.put("key", key);
        params.put("newPass", newPass);

        // A successful confirmation stores the user, its session and the current user through
        // flatUserData, the same as a login.
        return ApiFactory.getUserApi().confirmResetPass(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(this::flatUserData);
    }

    @Override
    public Observable<Void> keepOnline() {
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        // The reply content is ignored; only the handleError check matters to callers.
        return ApiFactory.getUserApi().keepOnline(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(response -> Observable.just(null));
    }

    @Override
    public Observable<Void> sendVersionIfNeed() {
        Observable<Void> result;
        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        // Holds the last version the server accepted; on the first run it is null, so equals fails
        // and the version is sent.
        String prevSentVersion = Hawk.get(Constants.STORE_APP_VERSION);
        // Joins the version name and code, e.g. name "1.4" and code 27 give "1.4.27". The default
        // locale is passed, so %d uses that locale's digits.
        String version = String.format(
                Locale.getDefault(),
                "%s.%d",
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE
        );
        // The version is only sent when it differs from the last one stored
        if (version.equals(prevSentVersion)) {
            // Nothing is sent, and the caller still receives a single null, just like after a
            // send.
            result = Observable.just(null);
        } else {
            params.put("appVersion", version);
            result = ApiFactory.getUserApi().setProfile(params)
                    .flatMap(ApiResponse::handleError)
                    .flatMap(aVoid -> {
                        // The version is stored only after the request succeeds, so a failed send
                        // is tried again on the next call.
                        Hawk.put(Constants.STORE_APP_VERSION, version);
                        return Observable.just(null);
                    });
        }

        return result;
    }

    @Override
    public UserSession getUserSession(int userId, Integer eventId) {
        Realm realm = Realm.getDefaultInstance();
        // Matches on both user and event; flatUserData stores sessions with a null event id, which
        // is the row this query finds when eventId is null.
        UserSession session = realm.where(UserSession.class)
                .equalTo("userId", userId)
                .equalTo("eventId", eventId)
                .findFirst();
        if (session == null) {
            realm.close();
            return null;
        }
        // copyFromRealm detaches the session before the Realm is closed, so callers get an object
        // that remains readable.
        session = realm.copyFromRealm(session);
        realm.close();
        return session;
    }

    @Override
    public UserSession getCurrentUserSession(Integer eventId) {
        // Uses the id AccessManager reports, so the result follows whichever user flatUserData
        // made current last.
        int userId = AccessManager.getInstance().getCurrentUserId();
        return getUserSession(userId, eventId);
    }

    @Override
    public void putUserSession(int userId, Integer eventId, String sessionId) {
        Realm realm = Realm.getDefaultInstance();
        // Each call replaces the user's session for the event with a row under a fresh key from
        // UserSession.getNextKey, so getUserSession finds the newest session id.
        realm.executeTransaction(realm1 -> {
            // The delete and the insert run in one transaction, so a reader never sees both the
            // old and new rows, or neither.
            realm1.where(UserSession.class).equalTo("userId", userId).equalTo("eventId", eventId)
                    .findAll().deleteAllFromRealm();
            UserSession session = new UserSession();
            session.setId(UserSession.getNextKey(realm));
            session.setUserId(userId);
            session.setEventId(eventId);
            session.setSessionId(sessionId);

            realm1.insertOrUpdate(session);
        });
        realm.close();
    }

}
