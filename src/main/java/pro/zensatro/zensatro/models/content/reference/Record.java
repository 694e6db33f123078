/*
 * Holds one catalogue entry that Gson fills from JSON and Realm stores. It has no primary key, so
 * an entry is reached only through the records list of the Reference that holds it.
 */
package pro.zensatro.zensatro.models.content.reference;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Entry of a catalogue section. Every field may be empty.
 */
public class Record extends RealmObject {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    public Record() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
