package pro.zensatro.zensatro.support.filters.speech;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.filters.specific.FavoriteFilter;

/**
 * When on, keeps the current user's favorite speeches. The ids are read on each query.
 */
public class SpeechFavoriteFilter extends FavoriteFilter<Speech> {

    @Override
    protected Integer[] getFavoriteIds() {
        return RepositoryProvider.provideSpeechRepository().getFavoriteIds();
    }

    @Override
    protected String getIdField() {
        return Speech.FIELD_ID;
    }
}
