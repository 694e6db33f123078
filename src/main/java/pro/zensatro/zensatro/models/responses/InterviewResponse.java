/*
 * Gson wrapper for the "surveys" key; getSurveys returns null, not an empty list, when it is
 * missing.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Survey;

public class InterviewResponse {

    @SerializedName("surveys")
    private List<Survey> surveys;

    public List<Survey> getSurveys() {
        return surveys;
    }
}
