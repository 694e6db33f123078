/*
 * Gson wrapper for the "users" key of an attendees reply.
 */
package pro.zensatro.zensatro.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Attendee;

public class AttendeesResponse {

    @SerializedName("users")
    private List<Attendee> users;

    public AttendeesResponse() {
    }

    /**
     * A missing key is replaced on first call with an empty ArrayList, so callers never get null
     * and may add to it.
     */
    public List<Attendee> getUsers() {
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }
}
