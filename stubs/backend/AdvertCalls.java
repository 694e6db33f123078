/*
 * Stand-in backend (see Backend): the event's adverts, newest first, each marked read for the
 * signed-in user once that user has read it ("advertReads").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AdvertCalls {

    static void register(Backend backend) {
        backend.on("loadAdverts", request -> {
            int eventId = request.intParam("eventId");
            int userId = request.userId();
            List<JsonObject> adverts = new ArrayList<>();
            for (JsonElement row : backend.table("adverts")) {
                JsonObject advert = row.getAsJsonObject();
                if (advert.get("eventId").getAsInt() == eventId) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", advert.get("id").getAsInt());
                    answer.addProperty("name", advert.get("name").getAsString());
                    answer.addProperty("text", advert.get("text").getAsString());
                    answer.addProperty("date", advert.get("date").getAsString());
                    answer.addProperty("isRead", isRead(backend, userId, advert.get("id").getAsInt()));
                    adverts.add(answer);
                }
            }
            adverts.sort(Comparator.comparing((JsonObject advert) -> advert.get("date").getAsString()).reversed());
            JsonArray data = new JsonArray();
            adverts.forEach(data::add);
            return data;
        });
        // A guest may open an advert too; only a signed-in user's reading is kept.
        backend.on("readAdvert", request -> {
            JsonObject advert = backend.find("adverts", "id", request.intParam("advertId"));
            if (advert == null) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such advert");
            }
            int userId = request.userId();
            if (userId > 0 && !isRead(backend, userId, advert.get("id").getAsInt())) {
                JsonObject read = new JsonObject();
                read.addProperty("userId", userId);
                read.addProperty("advertId", advert.get("id").getAsInt());
                backend.table("advertReads").add(read);
            }
            return null;
        });
    }

    private static boolean isRead(Backend backend, int userId, int advertId) {
        for (JsonElement row : backend.table("advertReads")) {
            JsonObject read = row.getAsJsonObject();
            if (read.get("userId").getAsInt() == userId && read.get("advertId").getAsInt() == advertId) {
                return true;
            }
        }
        return false;
    }
}
