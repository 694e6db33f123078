/*
 * Stand-in backend (see Backend): the program of an event (places, halls, sections, speakers and
 * speeches with their attachments), the rating of a speech and the questions to it. Ratings live in
 * "speechRatings" as {"speechId", "userId", "rate"}, questions in "speechQuestions" as {"id",
 * "speechId", "userId", "question", "likes": [userId, ...]}. The attachments named by the seed are
 * made at start: a one-page PDF for a ".pdf" name, a short text for any other.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SpeechCalls {

    static final int ERROR_NO_SPEECH = 6001;
    static final int ERROR_NO_QUESTION = 6002;
    static final int ERROR_WRONG_RATE = 6003;

    static void register(Backend backend) {
        for (JsonElement row : backend.table("speeches")) {
            JsonObject speech = row.getAsJsonObject();
            for (JsonElement file : speech.getAsJsonArray("files")) {
                JsonObject attachment = file.getAsJsonObject();
                String path = attachment.get("file").getAsString();
                backend.files.put(path, path.endsWith(".pdf")
                        ? pdf(attachment.get("name").getAsString())
                        : (attachment.get("name").getAsString() + "\n" + speech.get("name").getAsString() + "\n")
                                .getBytes(StandardCharsets.UTF_8));
            }
        }

        backend.on("getSpeeches", request -> {
            JsonObject event = EventCalls.event(backend, request);
            int eventId = event.get("id").getAsInt();
            int userId = request.userId();
            JsonArray speeches = new JsonArray();
            for (JsonObject speech : ofEvent(backend, "speeches", eventId)) {
                speeches.add(forUser(backend, speech, userId));
            }
            JsonObject data = new JsonObject();
            data.add("speakers", array(ofEvent(backend, "speakers", eventId)));
            data.add("eventInfo", EventCalls.forUser(backend, event, userId));
            data.add("halls", array(ofEvent(backend, "halls", eventId)));
            data.add("places", array(ofEvent(backend, "places", eventId)));
            data.add("sections", array(ofEvent(backend, "sections", eventId)));
            data.add("speeches", speeches);
            return data;
        });
        backend.on("rateSpeech", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int speechId = speech(backend, request).get("id").getAsInt();
            int rate = request.intParam("rate");
            if (rate < 1 || rate > 5) {
                throw new Backend.ApiException(ERROR_WRONG_RATE, "The rate must be from 1 to 5");
            }
            JsonObject rating = null;
            for (JsonElement row : backend.table("speechRatings")) {
                JsonObject entry = row.getAsJsonObject();
                if (entry.get("speechId").getAsInt() == speechId && entry.get("userId").getAsInt() == userId) {
                    rating = entry;
                }
            }
            if (rating == null) {
                rating = new JsonObject();
                rating.addProperty("speechId", speechId);
                rating.addProperty("userId", userId);
                backend.table("speechRatings").add(rating);
            }
            rating.addProperty("rate", rate);
            return null;
        });
        backend.on("getSpeechRate", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("rating", averageRating(backend, speech(backend, request).get("id").getAsInt()));
            return data;
        });
        backend.on("getQuestions", request -> {
            int speechId = speech(backend, request).get("id").getAsInt();
            int userId = request.userId();
            JsonArray questions = new JsonArray();
            for (JsonElement row : backend.table("speechQuestions")) {
                JsonObject question = row.getAsJsonObject();
                if (question.get("speechId").getAsInt() == speechId) {
                    JsonArray likes = question.getAsJsonArray("likes");
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", question.get("id").getAsInt());
                    answer.addProperty("question", question.get("question").getAsString());
                    answer.addProperty("likes", likes.size());
                    answer.addProperty("ratingYour", userId > 0 && likes.contains(new JsonPrimitive(userId)) ? 1 : 0);
                    questions.add(answer);
                }
            }
            return questions;
        });
        backend.on("addQuestion", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int speechId = speech(backend, request).get("id").getAsInt();
            String text = request.param("question").trim();
            if (text.isEmpty()) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter question is required");
            }
            JsonObject question = new JsonObject();
            question.addProperty("id", backend.nextId("speechQuestions"));
            question.addProperty("speechId", speechId);
            question.addProperty("userId", userId);
            question.addProperty("question", text);
            question.add("likes", new JsonArray());
            backend.table("speechQuestions").add(question);
            return null;
        });
        backend.on("rateQuestion", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject question = backend.find("speechQuestions", "id", request.intParam("questionId"));
            if (question == null) {
                throw new Backend.ApiException(ERROR_NO_QUESTION, "No such question");
            }
            JsonArray likes = question.getAsJsonArray("likes");
            JsonPrimitive user = new JsonPrimitive(userId);
            likes.remove(user);
            if (request.intParam("like") == 1) {
                likes.add(user);
            }
            return null;
        });
    }

    private static JsonObject speech(Backend backend, Request request) {
        JsonObject speech = backend.find("speeches", "id", request.intParam("speechId"));
        if (speech == null) {
            throw new Backend.ApiException(ERROR_NO_SPEECH, "No such speech");
        }
        return speech;
    }

    private static List<JsonObject> ofEvent(Backend backend, String table, int eventId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : backend.table(table)) {
            if (row.getAsJsonObject().get("eventId").getAsInt() == eventId) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** The speech as the app reads it: its ratings, and its files with full URLs and sizes in MB. */
    private static JsonObject forUser(Backend backend, JsonObject speech, int userId) {
        JsonObject answer = speech.deepCopy();
        int speechId = speech.get("id").getAsInt();
        answer.addProperty("rating", averageRating(backend, speechId));
        int yourRate = 0;
        for (JsonElement row : backend.table("speechRatings")) {
            JsonObject entry = row.getAsJsonObject();
            if (entry.get("speechId").getAsInt() == speechId && entry.get("userId").getAsInt() == userId) {
                yourRate = entry.get("rate").getAsInt();
            }
        }
        answer.addProperty("ratingYour", yourRate);
        for (JsonElement file : answer.getAsJsonArray("files")) {
            JsonObject attachment = file.getAsJsonObject();
            String path = attachment.get("file").getAsString();
            byte[] content = backend.files.get(path);
            double megabytes = content == null ? 0 : Math.max(0.01, content.length / 1048576.0);
            attachment.addProperty("file", backend.getHost() + path);
            attachment.addProperty("size", String.format(Locale.US, "%.2f", megabytes));
        }
        return answer;
    }

    /** The average of the rates cast, "0" when there are none, e.g. "4.5". */
    private static String averageRating(Backend backend, int speechId) {
        int sum = 0;
        int count = 0;
        for (JsonElement row : backend.table("speechRatings")) {
            JsonObject entry = row.getAsJsonObject();
            if (entry.get("speechId").getAsInt() == speechId) {
                sum += entry.get("rate").getAsInt();
                count++;
            }
        }
        return count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count);
    }

    /** A one-page PDF that shows the given title. */
    private static byte[] pdf(String title) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 40 150 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 300] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xrefOffset = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n"
                + xrefOffset + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
