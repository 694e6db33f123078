/*
 * Holds a user's profile as a Realm-persisted object whose fields Gson fills from the JSON keys
 * named in each @SerializedName, such as "title" into jobTitle and "avatarUrl" into avatar.
 * Visibility and password switches are stored as ints. Each has a boolean reader that treats only
 * 1 as true and a boolean setter that writes 1 or 0, and each show flag also has a raw int getter.
 * A User can be built from a UserInfoResponse, copied field by field into a fresh instance, or
 * have social handles merged in from another User. Social handles are set or cleared through
 * SocialNetwork objects, matched by runtime type to one of four string fields.
 */
package pro.zensatro.zensatro.models.content.users;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pro.zensatro.zensatro.models.content.socials.FacebookSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.GoogleSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.SocialNetwork;
import pro.zensatro.zensatro.models.content.socials.TwitterSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.VkSocialNetwork;
import pro.zensatro.zensatro.models.responses.UserInfoResponse;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.utils.UriUtils;

public class User extends RealmObject {

    /**
     * Query name for the primary key, so it must stay equal to the name of the id field below.
     */
    public static final String FIELD_ID = "id";

    /**
     * Realm primary key, so each stored User needs a distinct id.
     */
    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("desc")
    private String desc;

    @SerializedName("title")
    private String jobTitle;

    @SerializedName("company")
    private String company;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("skype")
    private String skype;

    @SerializedName("soc_vk")
    private String socVkontakte;

    @SerializedName("soc_fb")
    private String socFacebook;

    @SerializedName("soc_twitter")
    private String socTwitter;

    @SerializedName("soc_google")
    private String socGoogle;

    /**
     * getCopy and setAdditionalFields hand over this list object itself rather than a copy of its
     * entries.
     */
    @SerializedName("additionalFields")
    private RealmList<AdditionalField> additionalFields;

    /**
     * Show flags keep the server's int form; only the value 1 reads as shown through the isShow
     * methods, so any other number, such as 2, reads as hidden.
     */
    @SerializedName("show_phone")
    private int showPhone;

    @SerializedName("show_email")
    private int showEmail;

    @SerializedName("show_skype")
    private int showSkype;

    @SerializedName("show_google")
    private int showGoogle;

    @SerializedName("show_facebook")
    private int showFacebook;

    @SerializedName("show_twitter")
    private int showTwitter;

    @SerializedName("show_vk")
    private int showVk;

    /**
     * Filled from the "chatNotify" key, although the accessors call it showChat.
     */
    @SerializedName("chatNotify")
    private int showChat;

    /**
     * Holds the value as received; getAvatar runs it through UriUtils.getImageUrl on every read,
     * so the field and the getter's result can differ.
     */
    @SerializedName("avatarUrl")
    private String avatar;

    @SerializedName("passIsSet")
    private int hasPass;

    /**
     * No-argument constructor that getCopy relies on to create an empty instance before filling
     * it.
     */
    public User() {
    }

    /**
     * Fills only id, email, name, avatar and phone. Every other field keeps its default: text
     * fields and additionalFields stay null, and show flags and hasPass stay 0, which reads as
     * hidden and as no password.
     */
    public User(UserInfoResponse userInfoResponse) {
        setId(userInfoResponse.getId());
        setEmail(userInfoResponse.getEmail());
        setName(userInfoResponse.getName());
        setAvatar(userInfoResponse.getAvatarUrl());
        setPhone(userInfoResponse.getPhone());
    }

    // Copies the raw stored values (the avatar is not resolved to a full URL)
    public static User getCopy(User u) {
        // Created with new rather than through Realm, then filled by assigning each field directly
        // from u.
        User user = new User();
        user.id = u.id;
        user.name = u.name;
        user.desc = u.desc;
        user.company = u.company;
        user.jobTitle = u.jobTitle;
        user.phone = u.phone;
        user.email = u.email;
        user.skype = u.skype;
        user.avatar = u.avatar;
        user.socFacebook = u.socFacebook;
        user.socGoogle = u.socGoogle;
        user.socTwitter = u.socTwitter;
        user.socVkontakte = u.socVkontakte;
        user.showChat = u.showChat;
        user.showEmail = u.showEmail;
        user.showSkype = u.showSkype;
        user.showPhone = u.showPhone;
        user.showFacebook = u.showFacebook;
        user.showGoogle = u.showGoogle;
        user.showTwitter = u.showTwitter;
        user.showVk = u.showVk;
        user.hasPass = u.hasPass;
        // Assigns the same list reference, so adding or removing entries through either User
        // changes what the other sees.
        user.additionalFields = u.additionalFields;

        return user;
    }

    /**
     * Merges from another User without clearing anything here. The name is taken only when this
     * one's is empty, and each social handle is taken only when the other's is non-empty. Example:
     * this Facebook "a" and other Facebook "" keeps "a", while other Twitter "b" replaces whatever
     * this Twitter held. Phone, email and the other fields are left as they are.
     */
    public void fillSocials(User user) {
        if (StringUtils.isEmpty(getName())) {
            setName(user.getName());
        }

        String fb = user.getSocFacebook();
        String twitter = user.getSocTwitter();
        String google = user.getSocGoogle();
        String vk = user.getSocVkontakte();

        if (StringUtils.isNonEmpty(fb)) {
            setSocFacebook(fb);
        }

        if (StringUtils.isNonEmpty(twitter)) {
            setSocTwitter(twitter);
        }

        if (StringUtils.isNonEmpty(google)) {
            setSocGoogle(google);
        }

        if (StringUtils.isNonEmpty(vk)) {
            setSocVkontakte(vk);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the processed form, so passing the result back into setAvatar stores a processed
     * value in place of the raw one.
     */
    public String getAvatar() {
        return UriUtils.getImageUrl(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getSocVkontakte() {
        return socVkontakte;
    }

    public void setSocVkontakte(String socVkontakte) {
        this.socVkontakte = socVkontakte;
    }

    public String getSocFacebook() {
        return socFacebook;
    }

    public void setSocFacebook(String socFacebook) {
        this.socFacebook = socFacebook;
    }

    public String getSocTwitter() {
        return socTwitter;
    }

    public void setSocTwitter(String socTwitter) {
        this.socTwitter = socTwitter;
    }

    public String getSocGoogle() {
        return socGoogle;
    }

    public void setSocGoogle(String socGoogle) {
        this.socGoogle = socGoogle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public boolean isShowPhone() {
        return showPhone == 1;
    }

    public int getShowPhone() {
        return showPhone;
    }

    /**
     * Writes only 1 or 0, so after any show setter the matching boolean reader and int getter
     * agree.
     */
    public void setShowPhone(boolean showPhone) {
        this.showPhone = showPhone ? 1 : 0;
    }

    public boolean isShowEmail() {
        return showEmail == 1;
    }

    public int getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(boolean showEmail) {
        this.showEmail = showEmail ? 1 : 0;
    }

    public boolean isShowSkype() {
        return showSkype == 1;
    }

    public int getShowSkype() {
        return showSkype;
    }

    public void setShowSkype(boolean showSkype) {
        this.showSkype = showSkype ? 1 : 0;
    }

    public boolean isShowGoogle() {
        return showGoogle == 1;
    }

    public int getShowGoogle() {
        return showGoogle;
    }

    public void setShowGoogle(boolean showGoogle) {
        this.showGoogle = showGoogle ? 1 : 0;
    }

    public boolean isShowFacebook() {
        return showFacebook == 1;
    }

    public int getShowFacebook() {
        return showFacebook;
    }

    public void setShowFacebook(boolean showFacebook) {
        this.showFacebook = showFacebook ? 1 : 0;
    }

    public boolean isShowTwitter() {
        return showTwitter == 1;
    }

    public int getShowTwitter() {
        return showTwitter;
    }

    public void setShowTwitter(boolean showTwitter) {
        this.showTwitter = showTwitter ? 1 : 0;
    }

    public boolean isShowVk() {
        return showVk == 1;
    }

    public int getShowVk() {
        return showVk;
    }

    public void setShowVk(boolean showVk) {
        this.showVk = showVk ? 1 : 0;
    }

    public boolean isShowChat() {
        return showChat == 1;
    }

    public int getShowChat() {
        return showChat;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat ? 1 : 0;
    }

    /**
     * Chooses the field by the object's runtime class. A SocialNetwork of any other class matches
     * none of the four branches and changes nothing. data is stored as given, including null.
     */
    public void setSocialNetwork(SocialNetwork socialNetwork, String data) {
        if (socialNetwork instanceof FacebookSocialNetwork) {
            setSocFacebook(data);
        } else if (socialNetwork instanceof TwitterSocialNetwork) {
            setSocTwitter(data);
        } else if (socialNetwork instanceof GoogleSocialNetwork) {
            setSocGoogle(data);
        } else if (socialNetwork instanceof VkSocialNetwork) {
            setSocVkontakte(data);
        }
    }

    /**
     * socialNetwork must not be null, since getValue is called on it before any type check.
     */
    public void setSocialNetwork(SocialNetwork socialNetwork) {
        setSocialNetwork(socialNetwork, socialNetwork.getValue());
    }

    /**
     * Clears a handle by writing an empty string rather than null.
     */
    public void removeSocialNetwork(SocialNetwork socialNetwork) {
        setSocialNetwork(socialNetwork, "");
    }

    /**
     * True only when the stored value is exactly 1.
     */
    public boolean hasPass() {
        return hasPass == 1;
    }

    public void setHasPass(boolean hasPass) {
        this.hasPass = hasPass ? 1 : 0;
    }

    public RealmList<AdditionalField> getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(RealmList<AdditionalField> additionalFields) {
        this.additionalFields = additionalFields;
    }
}
