/*
 * Gson wrapper holding the questionnaire list of a reply.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Questionnaire;

public class QuestionnairesResponse {

    /**
     * Spelled "questionnaries", like the server's questionnaryId parameter.
     */
    @SerializedName("questionnaries")
    private List<Questionnaire> questionnaries;

    /**
     * Returns null, not an empty list, when the reply lacks the key.
     */
    public List<Questionnaire> getQuestionnaries() {
        return questionnaries;
    }
}
