/*
 * Stand-in backend (see Backend): events, the user's schedule, banners and the selfie frame.
 * A seed event keeps its organisation ("orgId"), its sections ("tabs") and, for a private
 * event, its promo code; the app gets the event with its options for the signed-in user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class EventCalls {

    static final int ERROR_WRONG_PROMO = 5002;

    static void register(Backend backend) {
        backend.on("getEvents", request -> {
            int orgId = request.optIntParam("brendingOrgId", 0);
            int eventId = request.optIntParam("eventId", 0);
            JsonArray events = new JsonArray();
            for (JsonElement row : backend.table("events")) {
                JsonObject event = row.getAsJsonObject();
                boolean wanted = eventId > 0 ? event.get("id").getAsInt() == eventId
                        : event.get("orgId").getAsInt() == orgId;
                if (wanted) {
                    events.add(forUser(backend, event, request.userId()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("events", events);
            return data;
        });
        backend.on("addMyShedule", request -> {
            JsonObject user = request.requireUser();
            JsonObject event = event(backend, request);
            if (event.has("promoCode") && !event.get("promoCode").getAsString().equals(request.optParam("promoCode"))) {
                throw new Backend.ApiException(ERROR_WRONG_PROMO, "Wrong promo code");
            }
            int eventId = event.get("id").getAsInt();
            if (!isInSchedule(backend, eventId, user.get("id").getAsInt())) {
                addToSchedule(backend, eventId, user.get("id").getAsInt());
            }
            return null;
        });
        backend.on("removeFromMyShedule", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = event(backend, request).get("id").getAsInt();
            JsonArray schedules = backend.table("schedules");
            for (int i = schedules.size() - 1; i >= 0; i--) {
                JsonObject entry = schedules.get(i).getAsJsonObject();
                if (entry.get("userId").getAsInt() == userId && entry.get("eventId").getAsInt() == eventId) {
                    schedules.remove(i);
                }
            }
            return null;
        });
        backend.on("getBanners", request -> {
            int eventId = request.optIntParam("eventId", 0);
            JsonArray banners = new JsonArray();
            for (JsonElement row : backend.table("banners")) {
                if (row.getAsJsonObject().get("eventId").getAsInt() == eventId) {
                    banners.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("banners", banners);
            return data;
        });
        backend.on("bannerView", request -> countBanner(backend, request, "views"));
        backend.on("bannerClick", request -> countBanner(backend, request, "clicks"));
        backend.on("bannerFollow", request -> countBanner(backend, request, "follows"));
        backend.on("getSelfie", request -> {
            JsonObject event = event(backend, request);
            JsonObject data = new JsonObject();
            data.add("selfie", event.get("selfie"));
            return data;
        });
    }

    /** The event that the request's eventId names; an error when there is none. */
    static JsonObject event(Backend backend, Request request) {
        JsonObject event = backend.find("events", "id", request.intParam("eventId"));
        if (event == null) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such event");
        }
        return event;
    }

    static boolean isInSchedule(Backend backend, int eventId, int userId) {
        for (JsonElement row : backend.table("schedules")) {
            JsonObject entry = row.getAsJsonObject();
            if (entry.get("userId").getAsInt() == userId && entry.get("eventId").getAsInt() == eventId) {
                return true;
            }
        }
        return false;
    }

    static void addToSchedule(Backend backend, int eventId, int userId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", userId);
        entry.addProperty("eventId", eventId);
        backend.table("schedules").add(entry);
    }

    /** The event as the app reads it: without the organisation and promo code, with its options. */
    static JsonObject forUser(Backend backend, JsonObject event, int userId) {
        JsonObject answer = event.deepCopy();
        answer.remove("orgId");
        answer.remove("promoCode");
        answer.remove("tabs");
        answer.remove("selfie");
        answer.addProperty("isPrivate", event.has("promoCode") ? 1 : 0);
        JsonObject options = new JsonObject();
        options.add("tabs", event.get("tabs"));
        options.addProperty("myEvents", isInSchedule(backend, event.get("id").getAsInt(), userId) ? 1 : 0);
        answer.add("eventOptions", options);
        return answer;
    }

    private static Object countBanner(Backend backend, Request request, String counter) {
        JsonObject banner = backend.find("banners", "id", request.intParam("bannerId"));
        if (banner == null) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such banner");
        }
        banner.addProperty(counter, banner.has(counter) ? banner.get(counter).getAsInt() + 1 : 1);
        return null;
    }
}
