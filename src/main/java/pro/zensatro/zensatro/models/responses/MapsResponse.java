/*
 * Gson wrapper for the "maps" key; a missing key leaves getMaps returning null.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.map.Map;

public class MapsResponse {

    @SerializedName("maps")
    private List<Map> maps;

    public List<Map> getMaps() {
        return maps;
    }
}
