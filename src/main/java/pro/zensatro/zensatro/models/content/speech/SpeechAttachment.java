/*
 * Holds one speech attachment read from JSON through Gson's SerializedName keys and stored by
 * Realm; it has getters only, with no setters.
 */
package pro.zensatro.zensatro.models.content.speech;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class SpeechAttachment extends RealmObject {
    @SerializedName("name")
    private String name;

    @SerializedName("file")
    private String file;

    @SerializedName("size")
    private String size;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getSize() {
        return size;
    }
}
