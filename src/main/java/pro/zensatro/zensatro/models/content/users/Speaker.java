/*
 * Holds one event speaker from the server as a Realm object and a Person. Its layout follows
 * Attendee, but it uses different JSON keys for the photo and description and adds two rating
 * columns. Gson fills the annotated fields, and the public accessors go through
 * realmGet$/realmSet$. A managed instance, whose Realm proxy overrides those methods, reads and
 * writes the database, while an unmanaged one uses the fields. Lowercase copies of name, company
 * and job title sit beside the originals for queries through the FIELD_ constants, and favourite
 * state lives only in memory.
 */
package pro.zensatro.zensatro.models.content.users;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SpeakerRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import pro.zensatro.zensatro.support.utils.UriUtils;

public class Speaker extends RealmObject implements Person, SpeakerRealmProxyInterface {

    /**
     * These are Realm field names, and each must equal the Java field name. For example,
     * FIELD_JOB_TITLE is "jobTitle", not the JSON key "title". Renaming a field breaks every query
     * that uses its constant.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_EVENT_ID = "eventId";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_COMPANY = "company";
    public static final String FIELD_JOB_TITLE = "jobTitle";
    public static final String FIELD_NAME_LOWER_CASE = "nameLowerCase";
    public static final String FIELD_COMPANY_LOWER_CASE = "companyLowerCase";
    public static final String FIELD_JOB_TITLE_LOWER_CASE = "jobTitleLowerCase";

    /**
     * Marked as the primary key, so Realm allows only one stored Speaker per id.
     */
    @SerializedName("id")
    @PrimaryKey
    protected int id;

    @SerializedName("eventId")
    private int eventId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * Speakers send their picture as "photo" and their description as "additionalInfo", where
     * attendees use "avatarUrl" and "desc". Both still end up in avatar and desc.
     */
    @SerializedName("photo")
    private String avatar;

    @SerializedName("additionalInfo")
    private String desc;

    @SerializedName("phone")
    private String phone;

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

    @SerializedName("company")
    private String company;

    @SerializedName("title")
    private String jobTitle;

    @Ignore
    private boolean isFavorite;

    /**
     * Stored as the JSON int, and only 1 counts as online. Unlike Attendee, Speaker has no
     * setOnline, so only realmSet$isOnline changes it.
     */
    @SerializedName("isOnline")
    private int isOnline;

    /**
     * These are not tied to the server's JSON keys and are never derived here from name, company
     * or jobTitle. Callers must set them through the setters when the originals change.
     */
    private String nameLowerCase;
    private String companyLowerCase;
    private String jobTitleLowerCase;

    /**
     * Kept as the String from JSON "rating". Nothing here parses it, so any numeric use needs
     * parsing by the caller.
     */
    @SerializedName("rating")
    private String averageRating;

    /**
     * Gson fills this from "ratingYour". It stays 0 on a newly parsed object when that key is
     * absent.
     */
    @SerializedName("ratingYour")
    private int yourRating;

    /**
     * Only a Realm-generated proxy passes the instanceof check and gets its object context
     * injected. A plain new Speaker() skips this and stays unmanaged.
     */
    public Speaker() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(int eventId) {
        realmSet$eventId(eventId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Returns the stored photo value after UriUtils.getImageUrl, not the raw string;
     * realmGet$avatar gives the raw value.
     */
    public String getAvatar() {
        return UriUtils.getImageUrl(realmGet$avatar());
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getSkype() {
        return realmGet$skype();
    }

    public void setSkype(String skype) {
        realmSet$skype(skype);
    }

    public String getSocVkontakte() {
        return realmGet$socVkontakte();
    }

    public void setSocVkontakte(String socVkontakte) {
        realmSet$socVkontakte(socVkontakte);
    }

    public String getSocFacebook() {
        return realmGet$socFacebook();
    }

    public void setSocFacebook(String socFacebook) {
        realmSet$socFacebook(socFacebook);
    }

    public String getSocTwitter() {
        return realmGet$socTwitter();
    }

    public void setSocTwitter(String socTwitter) {
        realmSet$socTwitter(socTwitter);
    }

    public String getSocGoogle() {
        return realmGet$socGoogle();
    }

    public void setSocGoogle(String socGoogle) {
        realmSet$socGoogle(socGoogle);
    }

    public String getCompany() {
        return realmGet$company();
    }

    public void setCompany(String company) {
        realmSet$company(company);
    }

    public String getJobTitle() {
        return realmGet$jobTitle();
    }

    public void setJobTitle(String jobTitle) {
        realmSet$jobTitle(jobTitle);
    }

    /**
     * Backed by a plain field, not a Realm column, so this read never reaches the database.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Uses strict equality: 1 gives true, and 0 or any other stored number gives false.
     */
    public boolean isOnline() {
        return realmGet$isOnline() == 1;
    }

    public String getNameLowerCase() {
        return realmGet$nameLowerCase();
    }

    public void setNameLowerCase(String nameLowerCase) {
        realmSet$nameLowerCase(nameLowerCase);
    }

    public String getCompanyLowerCase() {
        return realmGet$companyLowerCase();
    }

    public void setCompanyLowerCase(String companyLowerCase) {
        realmSet$companyLowerCase(companyLowerCase);
    }

    public String getJobTitleLowerCase() {
        return realmGet$jobTitleLowerCase();
    }

    public void setJobTitleLowerCase(String jobTitleLowerCase) {
        realmSet$jobTitleLowerCase(jobTitleLowerCase);
    }

    /**
     * Returns the rating string as received, or null if the JSON had no "rating" and nothing set
     * it.
     */
    public String getAverageRating() {
        return realmGet$averageRating();
    }

    public void setAverageRating(String averageRating) {
        realmSet$averageRating(averageRating);
    }

    public int getYourRating() {
        return realmGet$yourRating();
    }

    public void setYourRating(int yourRating) {
        realmSet$yourRating(yourRating);
    }

    /**
     * This pair reads and writes the field on an unmanaged speaker. Realm's proxy overrides it for
     * managed ones, which is why getId and setId call it instead of the field.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$skype() {
        return skype;
    }

    @Override
    public void realmSet$skype(String skype) {
        this.skype = skype;
    }

    @Override
    public String realmGet$socVkontakte() {
        return socVkontakte;
    }

    @Override
    public void realmSet$socVkontakte(String socVkontakte) {
        this.socVkontakte = socVkontakte;
    }

    @Override
    public String realmGet$socFacebook() {
        return socFacebook;
    }

    @Override
    public void realmSet$socFacebook(String socFacebook) {
        this.socFacebook = socFacebook;
    }

    @Override
    public String realmGet$socTwitter() {
        return socTwitter;
    }

    @Override
    public void realmSet$socTwitter(String socTwitter) {
        this.socTwitter = socTwitter;
    }

    @Override
    public String realmGet$socGoogle() {
        return socGoogle;
    }

    @Override
    public void realmSet$socGoogle(String socGoogle) {
        this.socGoogle = socGoogle;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public String realmGet$jobTitle() {
        return jobTitle;
    }

    @Override
    public void realmSet$jobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    @Override
    public int realmGet$isOnline() {
        return isOnline;
    }

    /**
     * The only way to change isOnline on a Speaker. It accepts any int, but only 1 later reads as
     * online.
     */
    @Override
    public void realmSet$isOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public String realmGet$nameLowerCase() {
        return this.nameLowerCase;
    }

    @Override
    public void realmSet$nameLowerCase(String nameLowerCase) {
        this.nameLowerCase = nameLowerCase;
    }

    @Override
    public String realmGet$companyLowerCase() {
        return this.companyLowerCase;
    }

    @Override
    public void realmSet$companyLowerCase(String companyLowerCase) {
        this.companyLowerCase = companyLowerCase;
    }

    @Override
    public String realmGet$jobTitleLowerCase() {
        return this.jobTitleLowerCase;
    }

    @Override
    public void realmSet$jobTitleLowerCase(String jobTitleLowerCase) {
        this.jobTitleLowerCase = jobTitleLowerCase;
    }

    /**
     * Holds the rating as text in both directions; no conversion happens on read or write.
     */
    @Override
    public String realmGet$averageRating() {
        return this.averageRating;
    }

    @Override
    public void realmSet$averageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    @Override
    public int realmGet$yourRating() {
        return this.yourRating;
    }

    /**
     * Writes the int as given. No range is checked here, so any value, negatives included, is
     * stored as is.
     */
    @Override
    public void realmSet$yourRating(int yourRating) {
        this.yourRating = yourRating;
    }

}
