/*
 * Stand-in backend (see Backend): surveys and questionnaires. A seed survey belongs to an event,
 * to a questionnaire ("questionnaireId", 0 for a survey of its own) and maybe to a speech
 * ("linkedSpeech"); it keeps its answers, whether a custom answer is taken and its state
 * ("waiting", "going", "stopped"). The votes cast ("surveyVotes": an answer id, or 0 with the
 * custom text) give each user's voted mark and the results; a user's second vote for a survey
 * replaces the first. A questionnaire is finished for a user by completeQuestionnaire
 * ("questionnaireCompletions") once every survey of it has the user's vote; it takes no votes
 * after that. The app sends a survey's id as "questionId" and a questionnaire's as
 * "questionnaryId".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class InterviewCalls {

    static final int ERROR_SURVEY_CLOSED = 3001;
    static final int ERROR_QUESTIONNAIRE_FINISHED = 3002;
    static final int ERROR_QUESTIONNAIRE_UNANSWERED = 3003;

    static void register(Backend backend) {
        backend.on("loadInterview", request -> {
            int userId = request.userId();
            int eventId = request.optIntParam("eventId", 0);
            int questionnaireId = request.optIntParam("questionnaryId", 0);
            int speechId = request.optIntParam("speechId", 0);
            JsonArray surveys = new JsonArray();
            for (JsonElement row : backend.table("surveys")) {
                JsonObject survey = row.getAsJsonObject();
                if (survey.get("eventId").getAsInt() == eventId
                        && survey.get("questionnaireId").getAsInt() == questionnaireId
                        && (speechId == 0 || survey.get("linkedSpeech").getAsInt() == speechId)) {
                    surveys.add(forUser(backend, survey, userId));
                }
            }
            JsonObject data = new JsonObject();
            data.add("surveys", surveys);
            return data;
        });
        backend.on("loadSurvey", request -> {
            JsonObject data = new JsonObject();
            data.add("answers", survey(backend, request).get("answers"));
            return data;
        });
        backend.on("loadSurveyResults", request -> {
            JsonObject survey = survey(backend, request);
            JsonArray answerIds = new JsonArray();
            for (JsonElement answer : survey.getAsJsonArray("answers")) {
                answerIds.add(answer.getAsJsonObject().get("id").getAsInt());
            }
            if (survey.get("customAnswerAllowed").getAsInt() == 1) {
                answerIds.add(0);
            }
            int total = 0;
            for (JsonElement row : backend.table("surveyVotes")) {
                if (row.getAsJsonObject().get("surveyId").getAsInt() == survey.get("id").getAsInt()) {
                    total++;
                }
            }
            JsonArray results = new JsonArray();
            for (JsonElement answerId : answerIds) {
                int rate = 0;
                for (JsonElement row : backend.table("surveyVotes")) {
                    JsonObject vote = row.getAsJsonObject();
                    if (vote.get("surveyId").getAsInt() == survey.get("id").getAsInt()
                            && vote.get("answerId").getAsInt() == answerId.getAsInt()) {
                        rate++;
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("id", answerId.getAsInt());
                result.addProperty("rate", rate);
                result.addProperty("perc", total == 0 ? 0 : Math.round(rate * 10000.0 / total) / 100.0);
                results.add(result);
            }
            JsonObject data = new JsonObject();
            data.add("results", results);
            return data;
        });
        backend.on("vote", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject survey = survey(backend, request);
            int surveyId = survey.get("id").getAsInt();
            if (!"going".equals(survey.get("state").getAsString())) {
                throw new Backend.ApiException(ERROR_SURVEY_CLOSED, "Voting is not open for this survey");
            }
            if (isCompleted(backend, survey.get("questionnaireId").getAsInt(), userId)) {
                throw new Backend.ApiException(ERROR_QUESTIONNAIRE_FINISHED, "You have already filled in this questionnaire");
            }
            int answerId = request.optIntParam("answerId", 0);
            String customAnswer = request.optParam("customAnswer");
            if (answerId == 0) {
                if (survey.get("customAnswerAllowed").getAsInt() != 1 || customAnswer == null || customAnswer.trim().isEmpty()) {
                    throw new Backend.ApiException(Backend.ERROR_PARAMS, "Choose an answer");
                }
            } else if (!hasAnswer(survey, answerId)) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such answer");
            }
            JsonArray votes = backend.table("surveyVotes");
            for (int i = votes.size() - 1; i >= 0; i--) {
                JsonObject vote = votes.get(i).getAsJsonObject();
                if (vote.get("surveyId").getAsInt() == surveyId && vote.get("userId").getAsInt() == userId) {
                    votes.remove(i);
                }
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("surveyId", surveyId);
            vote.addProperty("userId", userId);
            vote.addProperty("answerId", answerId);
            vote.addProperty("customAnswer", answerId == 0 ? customAnswer.trim() : "");
            votes.add(vote);
            return null;
        });
        backend.on("completeQuestionnaire", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject questionnaire = backend.find("questionnaires", "id", request.intParam("questionnaryId"));
            if (questionnaire == null) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such questionnaire");
            }
            int questionnaireId = questionnaire.get("id").getAsInt();
            for (JsonElement row : backend.table("surveys")) {
                JsonObject survey = row.getAsJsonObject();
                if (survey.get("questionnaireId").getAsInt() == questionnaireId && !hasVoted(backend, survey, userId)) {
                    throw new Backend.ApiException(ERROR_QUESTIONNAIRE_UNANSWERED, "Answer every question first");
                }
            }
            if (!isCompleted(backend, questionnaireId, userId)) {
                JsonObject completion = new JsonObject();
                completion.addProperty("questionnaireId", questionnaireId);
                completion.addProperty("userId", userId);
                backend.table("questionnaireCompletions").add(completion);
            }
            return null;
        });
        backend.on("loadQuestionnaires", request -> {
            int eventId = request.optIntParam("eventId", 0);
            JsonArray questionnaires = new JsonArray();
            for (JsonElement row : backend.table("questionnaires")) {
                if (row.getAsJsonObject().get("eventId").getAsInt() == eventId) {
                    questionnaires.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("questionnaries", questionnaires);
            return data;
        });
    }

    private static JsonObject survey(Backend backend, Request request) {
        JsonObject survey = backend.find("surveys", "id", request.intParam("questionId"));
        if (survey == null) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such survey");
        }
        return survey;
    }

    private static boolean hasAnswer(JsonObject survey, int answerId) {
        for (JsonElement answer : survey.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("id").getAsInt() == answerId) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasVoted(Backend backend, JsonObject survey, int userId) {
        for (JsonElement row : backend.table("surveyVotes")) {
            JsonObject vote = row.getAsJsonObject();
            if (vote.get("surveyId").getAsInt() == survey.get("id").getAsInt() && vote.get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCompleted(Backend backend, int questionnaireId, int userId) {
        for (JsonElement row : backend.table("questionnaireCompletions")) {
            JsonObject completion = row.getAsJsonObject();
            if (completion.get("questionnaireId").getAsInt() == questionnaireId
                    && completion.get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** The survey as the app reads it, with the user's voted mark. */
    private static JsonObject forUser(Backend backend, JsonObject survey, int userId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", survey.get("id").getAsInt());
        answer.addProperty("name", survey.get("name").getAsString());
        answer.addProperty("quest", survey.get("quest").getAsString());
        answer.addProperty("customAnswerAllowed", survey.get("customAnswerAllowed").getAsInt());
        answer.addProperty("answersVariantsCount", survey.getAsJsonArray("answers").size());
        answer.addProperty("state", survey.get("state").getAsString());
        boolean voted = userId > 0 && (hasVoted(backend, survey, userId)
                || isCompleted(backend, survey.get("questionnaireId").getAsInt(), userId));
        answer.addProperty("voted", voted ? 1 : 0);
        answer.addProperty("linkedSpeech", survey.get("linkedSpeech").getAsInt());
        return answer;
    }
}
