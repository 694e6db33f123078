/*
 * Stand-in backend (see Backend): the event's consultation. A seed consultation keeps its info
 * text, the "ads" line and whether it takes questions ("open"); each question keeps its author
 * ("userId"), its answer and the users who liked it ("likedBy"), from which the app gets the like
 * count and its own mark.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class ConsultationCalls {

    static final int ERROR_CLOSED = 1001;

    static void register(Backend backend) {
        backend.on("getConsultations", request ->
                forUser(backend, request.intParam("eventId"), request.userId()));
        backend.on("post", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = request.intParam("eventId");
            JsonObject consultation = backend.find("consultations", "eventId", eventId);
            if (consultation == null || !consultation.get("open").getAsBoolean()) {
                throw new Backend.ApiException(ERROR_CLOSED, "The consultation is closed: questions are not taken now");
            }
            String text = request.param("question").trim();
            if (text.isEmpty()) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter question is required");
            }
            JsonObject question = new JsonObject();
            question.addProperty("id", backend.nextId("consultationQuestions"));
            question.addProperty("eventId", eventId);
            question.addProperty("userId", userId);
            question.addProperty("question", text);
            question.addProperty("answer", "");
            question.add("likedBy", new JsonArray());
            backend.table("consultationQuestions").add(question);
            return forUser(backend, eventId, userId);
        });
        backend.on("like", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject question = backend.find("consultationQuestions", "id", request.intParam("consultId"));
            if (question == null) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such question");
            }
            JsonArray likedBy = question.getAsJsonArray("likedBy");
            likedBy.remove(new JsonPrimitive(userId));
            if (request.intParam("like") == 1) {
                likedBy.add(userId);
            }
            return forUser(backend, question.get("eventId").getAsInt(), userId);
        });
    }

    /** The consultation of the event as the app reads it, with the user's likes marked. */
    private static JsonObject forUser(Backend backend, int eventId, int userId) {
        JsonObject consultation = backend.find("consultations", "eventId", eventId);
        JsonObject data = new JsonObject();
        data.addProperty("info", consultation == null ? "" : consultation.get("info").getAsString());
        data.addProperty("ads", consultation == null ? "" : consultation.get("ads").getAsString());
        JsonArray questions = new JsonArray();
        for (JsonElement row : backend.table("consultationQuestions")) {
            JsonObject question = row.getAsJsonObject();
            if (question.get("eventId").getAsInt() != eventId) {
                continue;
            }
            JsonArray likedBy = question.getAsJsonArray("likedBy");
            JsonObject author = backend.find("users", "id", question.get("userId").getAsInt());
            JsonObject answer = new JsonObject();
            answer.addProperty("id", question.get("id").getAsInt());
            answer.addProperty("userName", author == null ? "" : author.get("name").getAsString());
            answer.addProperty("question", question.get("question").getAsString());
            answer.addProperty("likes", likedBy.size());
            answer.addProperty("ratingYour", likedBy.contains(new JsonPrimitive(userId)) ? 1 : 0);
            answer.addProperty("answer", question.get("answer").getAsString());
            questions.add(answer);
        }
        data.add("questions", questions);
        return data;
    }
}
