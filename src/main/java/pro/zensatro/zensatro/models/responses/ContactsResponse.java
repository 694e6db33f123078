/*
 * Reads the "isContactsSet" flag of a reply; a missing key reads as false.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

public class ContactsResponse {

    @SerializedName("isContactsSet")
    private boolean isContactsSet;

    public boolean isContactsSet() {
        return isContactsSet;
    }
}
