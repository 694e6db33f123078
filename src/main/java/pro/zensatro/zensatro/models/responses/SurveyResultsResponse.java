/*
 * Gson wrapper for the "results" key; getResults returns null when the reply lacks it.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Result;

public class SurveyResultsResponse {

    @SerializedName("results")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
