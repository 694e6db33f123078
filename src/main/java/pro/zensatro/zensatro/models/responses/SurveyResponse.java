/*
 * Gson wrapper for the "answers" key of a survey reply; getAnswers is null if the key is missing.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Answer;

public class SurveyResponse {

    @SerializedName("answers")
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }
}
