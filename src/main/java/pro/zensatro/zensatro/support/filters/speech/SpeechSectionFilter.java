/*
 * Narrows a Realm query of speeches to one section id, which is set through update. The id 0
 * counts as empty, and clear goes back to it.
 */
package pro.zensatro.zensatro.support.filters.speech;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class SpeechSectionFilter extends BaseFilter<Speech> {

    private int sectionId;

    public void update(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getValue() {
        return sectionId;
    }

    @Override
    protected RealmQuery<Speech> filterNonEmpty(RealmQuery<Speech> query) {
        // Adds an equality condition on the section id and returns the same query chain, so more
        // conditions can follow.
        return query.equalTo(Speech.FIELD_SECTION_ID, sectionId);
    }

    @Override
    public boolean isEmpty() {
        // 0 is the "all sections" value.
        return sectionId == 0;
    }

    @Override
    public void clear() {
        sectionId = 0;
    }
}
