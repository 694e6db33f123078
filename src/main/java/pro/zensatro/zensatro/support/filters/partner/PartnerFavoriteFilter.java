package pro.zensatro.zensatro.support.filters.partner;

import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.filters.specific.FavoriteFilter;

/**
 * When on, keeps the current user's favorite partners. The ids are read on each query.
 */
public class PartnerFavoriteFilter extends FavoriteFilter<Partner> {

    @Override
    protected Integer[] getFavoriteIds() {
        return RepositoryProvider.providePartnerRepository().getFavoriteIds();
    }

    @Override
    protected String getIdField() {
        return "id";
    }
}
