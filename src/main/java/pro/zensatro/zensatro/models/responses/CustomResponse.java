/*
 * Reads the "isCustomSectionSet" flag of a reply; a missing key reads as false.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

public class CustomResponse {

    @SerializedName("isCustomSectionSet")
    private boolean isCustomSectionSet;

    public boolean isCustomSectionSet() {
        return isCustomSectionSet;
    }
}
