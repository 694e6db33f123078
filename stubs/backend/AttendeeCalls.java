/*
 * Stand-in backend (see Backend): the attendees of an event, that is the seed users who have the
 * event in their schedule, in the shape the app's Attendee model reads. A user's show_* flags
 * (only 1 means shown) hide that contact from everyone but the user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

class AttendeeCalls {

    /** The user's field and the flag that lets others see it. */
    private static final String[][] PRIVATE_FIELDS = {
            {"phone", "show_phone"},
            {"email", "show_email"},
            {"skype", "show_skype"},
            {"soc_google", "show_google"},
            {"soc_fb", "show_facebook"},
            {"soc_twitter", "show_twitter"},
            {"soc_vk", "show_vk"},
    };

    static void register(Backend backend) {
        backend.on("getAttendees", request -> {
            int eventId = EventCalls.event(backend, request).get("id").getAsInt();
            Set<Integer> wanted = ids(request.optParam("usersIds"));
            Set<Integer> userIds = new LinkedHashSet<>();
            for (JsonElement row : backend.table("schedules")) {
                JsonObject entry = row.getAsJsonObject();
                int userId = entry.get("userId").getAsInt();
                if (entry.get("eventId").getAsInt() == eventId && (wanted == null || wanted.contains(userId))) {
                    userIds.add(userId);
                }
            }
            JsonArray users = new JsonArray();
            for (int userId : userIds) {
                JsonObject user = backend.find("users", "id", userId);
                if (user != null) {
                    users.add(attendee(user, eventId, userId == request.userId()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return data;
        });
    }

    /** The comma-joined ids, or null when none are given (then every attendee is wanted). */
    private static Set<Integer> ids(String usersIds) {
        if (usersIds == null || usersIds.trim().isEmpty()) {
            return null;
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : usersIds.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter usersIds must list numbers");
            }
        }
        return ids;
    }

    /** The user as an attendee of the event; name, company and title are never null. */
    private static JsonObject attendee(JsonObject user, int eventId, boolean self) {
        JsonObject attendee = new JsonObject();
        attendee.addProperty("id", user.get("id").getAsInt());
        attendee.addProperty("eventId", eventId);
        attendee.addProperty("name", text(user, "name"));
        attendee.addProperty("company", text(user, "company"));
        attendee.addProperty("title", text(user, "title"));
        attendee.addProperty("desc", text(user, "desc"));
        attendee.addProperty("avatarUrl", text(user, "avatarUrl"));
        for (String[] field : PRIVATE_FIELDS) {
            boolean shown = self || (user.has(field[1]) && user.get(field[1]).getAsInt() == 1);
            attendee.addProperty(field[0], shown ? text(user, field[0]) : "");
        }
        attendee.addProperty("isOnline", user.has("isOnline") ? user.get("isOnline").getAsInt() : 0);
        return attendee;
    }

    private static String text(JsonObject user, String field) {
        return user.has(field) && !user.get(field).isJsonNull() ? user.get(field).getAsString() : "";
    }
}
