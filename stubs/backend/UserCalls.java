/*
 * Stand-in backend (see Backend): sign-in, registration, password reset, social sign-in and the
 * user's own profile. A seed user keeps its e-mail and password; the values of the additional
 * fields sit in the user's "additionalFields" as {"id", "value"}, and the fields themselves in the
 * seed's "additionalFields", each for one event: a user sees the fields of the events in his
 * schedule. Reset keys and social secrets live in the tables "passwordResets" and
 * "socialSecrets" until they are used.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class UserCalls {

    static final int ERROR_EMAIL_TAKEN = 3001;
    static final int ERROR_UNKNOWN_EMAIL = 3002;
    static final int ERROR_WRONG_KEY = 3003;
    static final int ERROR_WRONG_SECRET = 3004;
    static final int ERROR_WRONG_PASSWORD = 3005;

    /** The keys that setProfile takes as text (the profile's, then the device's), and as 0/1 flags. */
    private static final String[] TEXT_KEYS = {"name", "title", "company", "phone", "skype", "desc",
            "soc_google", "soc_fb", "soc_twitter", "soc_vk"};
    private static final String[] DEVICE_KEYS = {"android_push", "appVersion"};
    private static final String[] FLAG_KEYS = {"show_phone", "show_email", "show_skype", "show_google",
            "show_facebook", "show_twitter", "show_vk", "chatNotify"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserCalls() {
    }

    static void register(Backend backend) {
        backend.on("auth", request -> {
            JsonObject user = findByEmail(backend, request.param("login"));
            if (user == null) {
                throw new Backend.ApiException(ERROR_UNKNOWN_EMAIL, "No account has this e-mail");
            }
            if (!request.param("pass").equals(user.get("password").getAsString())) {
                throw new Backend.ApiException(ERROR_WRONG_PASSWORD, "Wrong password");
            }
            return signIn(backend, user);
        });
        backend.on("authByPromo", request -> {
            String promo = request.param("promo");
            int eventId = request.optIntParam("brendingEventId", 0);
            JsonObject event = null;
            for (JsonElement row : backend.table("events")) {
                JsonObject candidate = row.getAsJsonObject();
                if (candidate.has("promoCode") && candidate.get("promoCode").getAsString().equals(promo)
                        && (eventId == 0 || candidate.get("id").getAsInt() == eventId)) {
                    event = candidate;
                }
            }
            if (event == null) {
                throw new Backend.ApiException(EventCalls.ERROR_WRONG_PROMO, "Wrong promo code");
            }
            JsonObject guest = addUser(backend, "", "", "");
            EventCalls.addToSchedule(backend, event.get("id").getAsInt(), guest.get("id").getAsInt());
            return signIn(backend, guest);
        });
        backend.on("authSocial", request -> {
            String email = request.param("login").trim();
            JsonArray secrets = backend.table("socialSecrets");
            JsonObject stored = findByEmail(secrets, email);
            String secret = request.optParam("secret");
            if (secret == null || secret.isEmpty()) {
                if (stored == null) {
                    stored = new JsonObject();
                    stored.addProperty("email", email);
                    secrets.add(stored);
                }
                stored.addProperty("secret", randomHex(16));
                JsonObject data = new JsonObject();
                data.addProperty("secret", stored.get("secret").getAsString());
                return data;
            }
            // The app's rule (AuthHelper.getSecretKey): MD5 of e-mail + "81" + secret, as 32 hex
            // digits, then "29".
            if (stored == null || !secret.equals(md5Hex(email + "81" + stored.get("secret").getAsString()) + "29")) {
                throw new Backend.ApiException(ERROR_WRONG_SECRET, "Social sign-in failed, please try again");
            }
            secrets.remove(stored);
            JsonObject user = findByEmail(backend, email);
            if (user == null) {
                user = addUser(backend, email, "", "");
            }
            return signIn(backend, user);
        });
        backend.on("register", request -> {
            String email = request.param("login").trim();
            String pass = request.param("pass");
            String name = request.param("name").trim();
            if (findByEmail(backend, email) != null) {
                throw new Backend.ApiException(ERROR_EMAIL_TAKEN, "This e-mail is already registered");
            }
            return signIn(backend, addUser(backend, email, pass, name));
        });
        backend.on("resetPass", request -> {
            JsonObject user = findByEmail(backend, request.param("email"));
            if (user == null) {
                throw new Backend.ApiException(ERROR_UNKNOWN_EMAIL, "No account has this e-mail");
            }
            String email = user.get("email").getAsString();
            JsonArray resets = backend.table("passwordResets");
            JsonObject reset = findByEmail(resets, email);
            if (reset == null) {
                reset = new JsonObject();
                reset.addProperty("email", email);
                resets.add(reset);
            }
            String key = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            reset.addProperty("key", key);
            System.out.println("[backend] password reset key for " + email + ": " + key);
            return null;
        });
        backend.on("confirmResetPass", request -> {
            String key = request.param("key").trim();
            String newPass = request.param("newPass");
            JsonArray resets = backend.table("passwordResets");
            JsonObject reset = null;
            for (JsonElement row : resets) {
                if (row.getAsJsonObject().get("key").getAsString().equals(key)) {
                    reset = row.getAsJsonObject();
                }
            }
            JsonObject user = reset == null ? null : findByEmail(backend, reset.get("email").getAsString());
            if (user == null) {
                throw new Backend.ApiException(ERROR_WRONG_KEY, "Wrong code");
            }
            resets.remove(reset);
            user.addProperty("password", newPass);
            return signIn(backend, user);
        });
        backend.on("getProfile", request -> profile(backend, request.requireUser()));
        backend.on("setProfile", request -> {
            JsonObject user = request.requireUser();
            Map<String, String> params = request.params;
            String pass = params.get("pass");
            if (pass != null) {
                String current = user.get("password").getAsString();
                if (pass.isEmpty()) {
                    throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter pass is required");
                }
                if (!current.isEmpty() && !current.equals(params.get("oldPass"))) {
                    throw new Backend.ApiException(ERROR_WRONG_PASSWORD, "The current password is wrong");
                }
            }
            for (String key : FLAG_KEYS) {
                if (params.containsKey(key)) {
                    user.addProperty(key, request.intParam(key) == 1 ? 1 : 0);
                }
            }
            for (String[] keys : new String[][]{TEXT_KEYS, DEVICE_KEYS}) {
                for (String key : keys) {
                    if (params.containsKey(key)) {
                        user.addProperty(key, params.get(key));
                    }
                }
            }
            for (JsonElement row : backend.table("additionalFields")) {
                JsonObject field = row.getAsJsonObject();
                String value = params.get(field.get("fieldName").getAsString());
                if (value != null) {
                    if (field.get("fieldType").getAsInt() == 2 && !value.isEmpty() && !value.matches("-?\\d+([.,]\\d+)?")) {
                        throw new Backend.ApiException(Backend.ERROR_PARAMS, field.get("name").getAsString() + " must be a number");
                    }
                    setFieldValue(user, field.get("id").getAsInt(), value);
                }
            }
            if (pass != null) {
                user.addProperty("password", pass);
            }
            return null;
        });
        backend.on("changeAvatar", request -> {
            JsonObject user = request.requireUser();
            if (request.body.length == 0) {
                user.addProperty("avatarUrl", "");
                return null;
            }
            byte[] picture = avatarPart(request);
            String prefix = "files/avatars/" + user.get("id").getAsInt() + "-";
            int n = 1;
            while (backend.files.containsKey(prefix + n + ".png")) {
                n++;
            }
            backend.files.put(prefix + n + ".png", picture);
            user.addProperty("avatarUrl", prefix + n + ".png");
            return null;
        });
        backend.on("keepOnline", request -> {
            request.requireUser().addProperty("isOnline", 1);
            return null;
        });
    }

    /** The key that the last resetPass sent for the e-mail, or null: the stand-in's "mail". */
    public static String resetKey(Backend backend, String email) {
        JsonObject reset = findByEmail(backend.table("passwordResets"), email);
        return reset == null ? null : reset.get("key").getAsString();
    }

    private static JsonObject findByEmail(Backend backend, String email) {
        return findByEmail(backend.table("users"), email);
    }

    private static JsonObject findByEmail(JsonArray table, String email) {
        for (JsonElement row : table) {
            JsonObject object = row.getAsJsonObject();
            String rowEmail = object.get("email").getAsString();
            if (!rowEmail.isEmpty() && rowEmail.equalsIgnoreCase(email.trim())) {
                return object;
            }
        }
        return null;
    }

    private static JsonObject addUser(Backend backend, String email, String password, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", backend.nextId("users"));
        user.addProperty("email", email);
        user.addProperty("password", password);
        for (String key : TEXT_KEYS) {
            user.addProperty(key, "");
        }
        user.addProperty("name", name);
        for (String key : FLAG_KEYS) {
            user.addProperty(key, 1);
        }
        user.addProperty("isOnline", 0);
        user.addProperty("avatarUrl", "");
        user.add("additionalFields", new JsonArray());
        backend.table("users").add(user);
        return user;
    }

    /** Opens a session and answers with the user's sign-in data (UserInfoResponse). */
    private static JsonObject signIn(Backend backend, JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("id", user.get("id"));
        data.add("email", user.get("email"));
        data.add("name", user.get("name"));
        data.add("avatarUrl", user.get("avatarUrl"));
        data.add("phone", user.get("phone"));
        data.addProperty("sessionId", backend.openSession(user.get("id").getAsInt()));
        return data;
    }

    /**
     * The user as the app's User model reads it: no password, "passIsSet", and the additional
     * fields of the events in the user's schedule with the user's values (null when unset).
     */
    private static JsonObject profile(Backend backend, JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "name", "desc", "title", "company", "phone", "email", "skype",
                "soc_vk", "soc_fb", "soc_twitter", "soc_google", "avatarUrl"}) {
            data.add(key, user.get(key));
        }
        for (String key : FLAG_KEYS) {
            data.add(key, user.get(key));
        }
        data.addProperty("passIsSet", user.get("password").getAsString().isEmpty() ? 0 : 1);
        JsonArray fields = new JsonArray();
        for (JsonElement row : backend.table("additionalFields")) {
            JsonObject field = row.getAsJsonObject();
            if (EventCalls.isInSchedule(backend, field.get("eventId").getAsInt(), user.get("id").getAsInt())) {
                JsonObject answer = field.deepCopy();
                answer.remove("eventId");
                JsonObject value = fieldValue(user, field.get("id").getAsInt());
                answer.add("value", value == null ? JsonNull.INSTANCE : value.get("value"));
                fields.add(answer);
            }
        }
        data.add("additionalFields", fields);
        return data;
    }


    private static JsonObject fieldValue(JsonObject user, int fieldId) {
        for (JsonElement row : user.getAsJsonArray("additionalFields")) {
            if (row.getAsJsonObject().get("id").getAsInt() == fieldId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setFieldValue(JsonObject user, int fieldId, String value) {
        JsonObject entry = fieldValue(user, fieldId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("id", fieldId);
            user.getAsJsonArray("additionalFields").add(entry);
        }
        entry.addProperty("value", value);
    }

    /** The content of the multipart part named "avatar". */
    private static byte[] avatarPart(Request request) {
        String type = request.contentType == null ? "" : request.contentType;
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            String delimiter = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
            // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote(delimiter))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd >= 0 && part.substring(0, headersEnd).matches("(?s).*name=\"avatar\".*")) {
                    String content = part.substring(headersEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    return content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        throw new Backend.ApiException(Backend.ERROR_PARAMS, "Part avatar is required");
    }

    private static String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return new BigInteger(1, value).toString(16);
    }

    /** The MD5 digest as 32 hex digits. */
    private static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
