package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-in calls. A successful sign-in carries the session id that all later calls
 * send; the secret is only filled when a social e-mail asks for it.
 */
public class UserInfoResponse {

    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("phone")
    private String phone;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("secret")
    private String secret;

    public UserInfoResponse() {
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSecret() {
        return secret;
    }
}
