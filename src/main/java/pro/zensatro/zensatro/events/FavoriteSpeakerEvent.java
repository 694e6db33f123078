/*
 * Carries a Speaker together with an int sender id. Both are set once in the constructor and are
 * afterwards only read through the getters.
 */
package pro.zensatro.zensatro.events;

import pro.zensatro.zensatro.models.content.users.Speaker;

public class FavoriteSpeakerEvent {

    private int senderId;
    private Speaker speaker;

    public FavoriteSpeakerEvent(int senderId, Speaker speaker) {
        this.senderId = senderId;
        this.speaker = speaker;
    }

    public Speaker getSpeaker() {
        return speaker;
    }

    public int getSenderId() {
        return senderId;
    }
}
