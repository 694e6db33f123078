/*
 * Holds one event attendee as Gson parses it from the server and as Realm persists it. It exposes
 * the attendee through the Person interface it shares with Speaker, whose comparators sort by
 * name, company, job title or online state. Each public accessor goes through a
 * realmGet$/realmSet$ method. Realm's generated proxy overrides these for managed objects, so
 * reads and writes reach the database; on an unmanaged instance they touch the fields directly.
 * Online state is kept as an int, favourite state is not persisted, and lowercase copies of three
 * text fields are stored next to the originals.
 */
package pro.zensatro.zensatro.models.content.users;

import com.google.gson.annotations.SerializedName;

import io.realm.AttendeeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import pro.zensatro.zensatro.support.utils.UriUtils;

public class Attendee extends RealmObject implements Person, AttendeeRealmProxyInterface {

    /**
     * These are Realm field names for queries, so each must equal the Java field name, not the
     * JSON key. For example, FIELD_JOB_TITLE is "jobTitle" although the JSON key is "title".
     * Renaming a field breaks any query that uses its constant.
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
     * Marked as the primary key, so Realm allows only one stored Attendee per id.
     */
    @SerializedName("id")
    @PrimaryKey
    protected int id;

    /**
     * Ties the attendee to an event by number only, and FIELD_EVENT_ID lets queries filter on it.
     */
    @SerializedName("eventId")
    private int eventId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * The JSON "avatarUrl" value is stored here as received. getAvatar returns it after passing it
     * through UriUtils.getImageUrl, so the stored and returned values can differ.
     */
    @SerializedName("avatarUrl")
    private String avatar;

    @SerializedName("desc")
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

    /**
     * Stored as the int the JSON sends, and isOnline() treats only 1 as online.
     */
    @SerializedName("isOnline")
    private int isOnline;

    @Ignore
    private boolean isFavorite;

    private String nameLowerCase;
    private String companyLowerCase;
    private String jobTitleLowerCase;

    /**
     * Only a Realm-generated proxy passes the instanceof check and gets its object context
     * injected. A plain new Attendee() skips this and stays unmanaged.
     */
    public Attendee() {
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
     * Returns the processed URL, not the stored string; realmGet$avatar gives the raw value.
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
     * Uses strict equality, so 1 gives true, and 0 or any other number gives false.
     */
    public boolean isOnline() {
        return realmGet$isOnline() == 1;
    }

    /**
     * Writes only 1 or 0, so a value set here reads back unchanged through isOnline.
     */
    public void setOnline(boolean isOnline) {
        realmSet$isOnline(isOnline ? 1 : 0);
    }

    /**
     * Reads the plain field rather than a realmGet$ method because this flag has no Realm column.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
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
     * Reads the field directly on an unmanaged instance. For a managed instance Realm's proxy
     * overrides this and the other realmGet$/realmSet$ methods, so other code must call them or
     * the public getters instead of reading fields.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$skype() {
        return skype;
    }

    @Override
    public String realmGet$socVkontakte() {
        return socVkontakte;
    }

    @Override
    public String realmGet$socFacebook() {
        return socFacebook;
    }

    @Override
    public String realmGet$socTwitter() {
        return socTwitter;
    }

    @Override
    public String realmGet$socGoogle() {
        return socGoogle;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$jobTitle() {
        return jobTitle;
    }

    @Override
    public int realmGet$isOnline() {
        return isOnline;
    }

    @Override
    public String realmGet$nameLowerCase() {
        return nameLowerCase;
    }

    @Override
    public String realmGet$companyLowerCase() {
        return companyLowerCase;
    }

    @Override
    public String realmGet$jobTitleLowerCase() {
        return jobTitleLowerCase;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$skype(String skype) {
        this.skype = skype;
    }

    @Override
    public void realmSet$socVkontakte(String socVkontakte) {
        this.socVkontakte = socVkontakte;
    }

    @Override
    public void realmSet$socFacebook(String socFacebook) {
        this.socFacebook = socFacebook;
    }

    @Override
    public void realmSet$socTwitter(String socTwitter) {
        this.socTwitter = socTwitter;
    }

    @Override
    public void realmSet$socGoogle(String socGoogle) {
        this.socGoogle = socGoogle;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$jobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * This raw setter accepts any int, unlike setOnline; only a stored 1 later reads as online.
     */
    @Override
    public void realmSet$isOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * The lowercase setters change only the copy, never name, company or jobTitle, so each pair
     * stays consistent only if callers update both.
     */
    @Override
    public void realmSet$nameLowerCase(String nameLowerCase) {
        this.nameLowerCase = nameLowerCase;
    }

    @Override
    public void realmSet$companyLowerCase(String companyLowerCase) {
        this.companyLowerCase = companyLowerCase;
    }

    @Override
    public void realmSet$jobTitleLowerCase(String jobTitleLowerCase) {
        this.jobTitleLowerCase = jobTitleLowerCase;
    }
}
