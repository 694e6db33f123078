/*
 * Holds one extra profile field as the server sends it and as Realm stores it. Gson fills the
 * annotated columns from JSON, and the public getters read them through the realmGet$/realmSet$
 * pairs. Realm's generated proxy overrides those pairs, so a managed instance reads the database
 * while an unmanaged one uses the plain fields. The type code decides which widget
 * AdditionalFieldFactory builds, and value is the only column with a public setter.
 */
package pro.zensatro.zensatro.models.content.users;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import io.realm.AdditionalFieldRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdditionalField extends RealmObject implements AdditionalFieldRealmProxyInterface {

    /**
     * These codes are matched against the server's fieldType. The factory builds a widget only for
     * these four, so any other code gets no view.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_BOOL = 5;
    public static final int TYPE_DATE = 11;

    @PrimaryKey
    @SerializedName("id")
    private int id;
    /**
     * The JSON key "fieldName" is stored as name, and the JSON key "name" is stored as title. The
     * two mappings are crossed, so keep each annotation with its field when renaming.
     */
    @SerializedName("fieldName")
    private String name;
    @SerializedName("name")
    private String title;
    @SerializedName("fieldType")
    private int type;
    @SerializedName("maxlen")
    private int maxLength;
    @SerializedName("value")
    private String value;

    @Ignore
    private boolean isRequired;

    /**
     * Only a Realm-generated proxy passes the instanceof check and gets its object context
     * injected. A plain new AdditionalField() skips this and stays unmanaged.
     */
    public AdditionalField() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getType() {
        return realmGet$type();
    }

    public int getMaxLength() {
        return realmGet$maxLength();
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    /**
     * The IntDef has source retention, so lint checks int values against the four constants but
     * nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            TYPE_TEXT,
            TYPE_NUMBER,
            TYPE_BOOL,
            TYPE_DATE
    })
    public @interface Type {
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$maxLength() {
        return this.maxLength;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$maxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

}
