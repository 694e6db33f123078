/*
 * Matches speeches whose parent speech id equals a stored id. isEmpty always returns false, so the
 * condition is never skipped. The default and cleared id of 0 still filters, keeping only speeches
 * whose parent id is 0.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class SpeechParentFilter extends BaseFilter<Speech> {

    private int parentSpeechId;

    public SpeechParentFilter() {
        parentSpeechId = 0;
    }

    public SpeechParentFilter(int parentSpeechId) {
        this.parentSpeechId = parentSpeechId;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {
        return query.equalTo(Speech.FIELD_PARENT_SPEECH_ID, parentSpeechId);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void clear() {
        parentSpeechId = 0;
    }
}
