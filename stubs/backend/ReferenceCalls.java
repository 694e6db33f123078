/*
 * Stand-in backend (see Backend): the event's reference (catalogue) sections with their records.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ReferenceCalls {

    static void register(Backend backend) {
        backend.on("getReferences", request -> {
            int eventId = request.intParam("eventId");
            JsonArray references = new JsonArray();
            for (JsonElement row : backend.table("references")) {
                JsonObject reference = row.getAsJsonObject();
                if (reference.get("eventId").getAsInt() == eventId) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", reference.get("id").getAsInt());
                    answer.addProperty("name", reference.get("name").getAsString());
                    answer.add("records", reference.get("records"));
                    references.add(answer);
                }
            }
            JsonObject data = new JsonObject();
            data.add("references", references);
            return data;
        });
    }
}
