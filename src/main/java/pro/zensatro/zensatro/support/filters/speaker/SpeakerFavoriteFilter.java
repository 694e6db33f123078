/*
 * Supplies FavoriteFilter with the ids the speaker repository reports as favorites, and with the
 * speaker id field to match them against.
 */
package pro.zensatro.zensatro.support.filters.speaker;

import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.filters.specific.FavoriteFilter;

/**
 * Keeps only the current user's favorite speakers.
 */
public class SpeakerFavoriteFilter extends FavoriteFilter<Speaker> {

    public SpeakerFavoriteFilter() {
        super();
    }

    @Override
    protected Integer[] getFavoriteIds() {
        // Asks the repository on each call and does not cache the ids.
        return RepositoryProvider.provideSpeakerRepository().getFavoriteIds();
    }

    @Override
    protected String getIdField() {
        return Speaker.FIELD_ID;
    }
}
