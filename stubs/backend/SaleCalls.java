/*
 * Stand-in backend (see Backend): the event's sales offers. A seed offer may name the profile
 * fields it needs ("requires", e.g. "phone"); sending offers whose fields the signed-in user has
 * left empty fails with 13001, otherwise the offers are recorded as sent by that user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SaleCalls {

    static final int ERROR_PROFILE_INCOMPLETE = 13001;

    static void register(Backend backend) {
        backend.on("loadSales", request -> {
            JsonObject sales = backend.find("sales", "eventId", request.intParam("eventId"));
            JsonObject data = new JsonObject();
            data.addProperty("header", sales == null ? "" : sales.get("header").getAsString());
            data.addProperty("desc", sales == null ? "" : sales.get("desc").getAsString());
            JsonArray actions = new JsonArray();
            if (sales != null) {
                for (JsonElement row : sales.getAsJsonArray("actions")) {
                    JsonObject action = row.getAsJsonObject().deepCopy();
                    action.remove("requires");
                    action.addProperty("logo", backend.getHost() + action.get("logo").getAsString());
                    actions.add(action);
                }
            }
            data.add("actions", actions);
            return data;
        });
        backend.on("sendSales", request -> {
            JsonObject user = request.requireUser();
            int eventId = request.intParam("eventId");
            JsonObject sales = backend.find("sales", "eventId", eventId);
            List<JsonObject> chosen = new ArrayList<>();
            for (String name : request.param("products").split(",")) {
                JsonObject action = sales == null ? null : findAction(sales, name.trim());
                if (action == null) {
                    throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such offer: " + name);
                }
                chosen.add(action);
            }
            for (JsonObject action : chosen) {
                List<String> missing = new ArrayList<>();
                if (action.has("requires")) {
                    for (JsonElement field : action.getAsJsonArray("requires")) {
                        JsonElement value = user.get(field.getAsString());
                        if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                            missing.add(field.getAsString());
                        }
                    }
                }
                if (!missing.isEmpty()) {
                    throw new Backend.ApiException(ERROR_PROFILE_INCOMPLETE, "To get \"" + action.get("name").getAsString()
                            + "\" add your " + String.join(", ", missing) + " to your profile");
                }
            }
            for (JsonObject action : chosen) {
                if (!isSent(backend, user.get("id").getAsInt(), action.get("id").getAsInt())) {
                    JsonObject sent = new JsonObject();
                    sent.addProperty("userId", user.get("id").getAsInt());
                    sent.addProperty("eventId", eventId);
                    sent.addProperty("saleId", action.get("id").getAsInt());
                    backend.table("salesSent").add(sent);
                }
            }
            return null;
        });
    }

    private static JsonObject findAction(JsonObject sales, String name) {
        for (JsonElement row : sales.getAsJsonArray("actions")) {
            if (row.getAsJsonObject().get("name").getAsString().equals(name)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isSent(Backend backend, int userId, int saleId) {
        for (JsonElement row : backend.table("salesSent")) {
            JsonObject sent = row.getAsJsonObject();
            if (sent.get("userId").getAsInt() == userId && sent.get("saleId").getAsInt() == saleId) {
                return true;
            }
        }
        return false;
    }
}
