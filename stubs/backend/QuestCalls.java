/*
 * Stand-in backend (see Backend): the event's quest. The seed keeps each event's quest title and
 * rules ("questInfo") and its questions ("questQuestions"), each with the code of its QR sign
 * ("qpass"); the sign holds Base64 of the UTF-8 JSON {"questId": <id>, "qpass": "<code>"}. A
 * question that a user answered ("questAnswers") comes to that user marked, with its answer;
 * to everyone else the answer stays hidden.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class QuestCalls {

    static final int ERROR_NO_QUESTION = 4001;
    static final int ERROR_WRONG_CODE = 4002;

    static void register(Backend backend) {
        backend.on("loadQuestData", request -> {
            int userId = request.userId();
            int eventId = request.optIntParam("eventId", 0);
            JsonObject info = backend.find("questInfo", "eventId", eventId);
            JsonArray quests = new JsonArray();
            for (JsonElement row : backend.table("questQuestions")) {
                JsonObject question = row.getAsJsonObject();
                if (question.get("eventId").getAsInt() == eventId) {
                    quests.add(forUser(backend, question, userId));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", info == null ? "" : info.get("title").getAsString());
            data.addProperty("info", info == null ? "" : info.get("info").getAsString());
            data.add("quests", quests);
            return data;
        });
        backend.on("answerQuest", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject question = backend.find("questQuestions", "id", request.intParam("questId"));
            if (question == null || question.get("eventId").getAsInt() != request.intParam("eventId")) {
                throw new Backend.ApiException(ERROR_NO_QUESTION, "This QR code is not a question of this quest");
            }
            if (!question.get("qpass").getAsString().equals(request.optParam("qpass"))) {
                throw new Backend.ApiException(ERROR_WRONG_CODE, "Wrong code: this is not the answer to the question");
            }
            if (!isAnswered(backend, question, userId)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("questId", question.get("id").getAsInt());
                answer.addProperty("userId", userId);
                backend.table("questAnswers").add(answer);
            }
            return null;
        });
    }

    private static boolean isAnswered(Backend backend, JsonObject question, int userId) {
        for (JsonElement row : backend.table("questAnswers")) {
            JsonObject answer = row.getAsJsonObject();
            if (answer.get("questId").getAsInt() == question.get("id").getAsInt()
                    && answer.get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** The question as the app reads it: marked and with its answer once the user answered it. */
    private static JsonObject forUser(Backend backend, JsonObject question, int userId) {
        boolean answered = userId > 0 && isAnswered(backend, question, userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", question.get("id").getAsInt());
        answer.addProperty("name", question.get("name").getAsString());
        answer.addProperty("description", question.get("description").getAsString());
        answer.addProperty("help", question.get("help").getAsString());
        answer.addProperty("answer", answered ? question.get("answer").getAsString() : "");
        answer.addProperty("isAnswered", answered ? 1 : 0);
        answer.addProperty("linkedTab", question.get("linkedTab").getAsInt());
        return answer;
    }
}
