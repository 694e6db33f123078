/*
 * Stand-in backend (see Backend): meeting invites. A seed meeting belongs to one user of one
 * event and names the vendor (a partner) and the place (a stand of the event's map); its status is
 * 0 created, 1 accepted, 2 rejected (with a comment). A seed time "@<minutes>m" (see Backend)
 * holds a meeting going on now.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class VendorCalls {

    static final int STATUS_ACCEPTED = 1;
    static final int STATUS_REJECTED = 2;

    static void register(Backend backend) {
        // A guest has no meetings: the app loads them with every event's data, signed in or not.
        backend.on("getMeetings", request -> {
            int userId = request.userId();
            int eventId = request.intParam("eventId");
            JsonArray invites = new JsonArray();
            for (JsonElement row : backend.table("meetings")) {
                JsonObject meeting = row.getAsJsonObject();
                if (meeting.get("userId").getAsInt() == userId && meeting.get("eventId").getAsInt() == eventId) {
                    invites.add(forApp(meeting));
                }
            }
            return invites;
        });
        backend.on("setState", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            JsonObject meeting = backend.find("meetings", "id", request.intParam("meetingId"));
            if (meeting == null || meeting.get("userId").getAsInt() != userId
                    || meeting.get("eventId").getAsInt() != request.intParam("eventId")) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such meeting");
            }
            int status = request.intParam("meetingStatus");
            String comment = request.optParam("comment") == null ? "" : request.optParam("comment").trim();
            if (status != STATUS_ACCEPTED && status != STATUS_REJECTED) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "meetingStatus must be 1 or 2");
            }
            if (status == STATUS_REJECTED && comment.isEmpty()) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "Say why you reject the meeting");
            }
            meeting.addProperty("status", status);
            meeting.addProperty("comment", comment);
            return null;
        });
    }

    /** The meeting as the app's Invite reads it. */
    private static JsonObject forApp(JsonObject meeting) {
        JsonObject invite = new JsonObject();
        invite.addProperty("meetingId", meeting.get("id").getAsInt());
        invite.addProperty("vendorId", meeting.get("vendorId").getAsInt());
        invite.addProperty("vendorName", meeting.get("vendorName").getAsString());
        invite.addProperty("placeId", meeting.get("placeId").getAsInt());
        invite.addProperty("placeName", meeting.get("placeName").getAsString());
        invite.addProperty("meetingStatus", meeting.get("status").getAsInt());
        invite.addProperty("meetingTime", meeting.get("time").getAsString());
        invite.addProperty("comment", meeting.get("comment").getAsString());
        return invite;
    }
}
