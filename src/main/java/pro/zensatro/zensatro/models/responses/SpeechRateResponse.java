package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

public class SpeechRateResponse {

    /**
     * The average rating as sent by the server; "0" means no rating yet.
     */
    @SerializedName("rating")
    private String rating;

    public String getRating() {
        return rating;
    }
}
