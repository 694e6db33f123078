/*
 * Carries the "selfie" string of a reply, null when the key is absent.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

public class SelfieResponse {

    @SerializedName("selfie")
    private String selfie;

    public String getSelfie() {
        return selfie;
    }
}
