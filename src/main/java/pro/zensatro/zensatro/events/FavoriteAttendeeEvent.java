/*
 * Carries an Attendee together with an int sender id. Both are set once in the constructor and are
 * afterwards only read through the getters.
 */
package pro.zensatro.zensatro.events;

import pro.zensatro.zensatro.models.content.users.Attendee;

public class FavoriteAttendeeEvent {

    private int senderId;
    private Attendee attendee;

    public FavoriteAttendeeEvent(int senderId, Attendee attendee) {
        this.senderId = senderId;
        this.attendee = attendee;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    public int getSenderId() {
        return senderId;
    }
}
