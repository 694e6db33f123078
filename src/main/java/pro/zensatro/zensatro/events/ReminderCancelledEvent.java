/*
 * Carries the speech id given at construction; getSpeechId returns it unchanged.
 */
package pro.zensatro.zensatro.events;

public class ReminderCancelledEvent {

    private int speechId;

    public ReminderCancelledEvent(int speechId) {
        this.speechId = speechId;
    }

    public int getSpeechId() {
        return speechId;
    }
}
