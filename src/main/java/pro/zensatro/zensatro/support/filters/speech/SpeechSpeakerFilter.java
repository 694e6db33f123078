/*
 * The speaker id is fixed when the filter is built. An id of 0 counts as empty, and clear sets it
 * back to 0, after which isEmpty stays true.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

/**
 * Keeps the speeches whose speakers list holds the speaker.
 */
public class SpeechSpeakerFilter extends BaseFilter<Speech> {

    private int speakerId;

    public SpeechSpeakerFilter(int speakerId) {
        this.speakerId = speakerId;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {
        // Matches through the relation's speaker id field, so any one matching speaker in the list
        // keeps the speech.
        return query.equalTo(Speech.FIELD_RELATION_SPEAKER_ID, speakerId);
    }

    @Override
    public boolean isEmpty() {
        return speakerId == 0;
    }

    @Override
    public void clear() {
        speakerId = 0;
    }
}
