/*
 * Restricts queries to records whose id field, named by the subclass, holds one of the ids that
 * getFavoriteIds returns, applied only while onlyFavorite is true.
 */
package pro.zensatro.zensatro.support.filters.specific;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public abstract class FavoriteFilter<T extends RealmObject> extends BaseFilter<T> {

    private boolean onlyFavorite;

    public FavoriteFilter() {
        super();
    }

    public FavoriteFilter(boolean onlyFavorite) {
        super();
        this.onlyFavorite = onlyFavorite;
    }

    public void update(boolean onlyFavorite) {
        this.onlyFavorite = onlyFavorite;
    }

    @Override
    protected RealmQuery<T> filterNonEmpty(@NonNull RealmQuery<T> query) {
        Integer[] ids = getFavoriteIds();
        // With no favorites the array becomes {0}, so in() always gets at least one value and the
        // query keeps only records whose id equals 0.
        if (ids.length == 0) {
            ids = new Integer[] {0};
        }

        return query.in(getIdField(), ids);
    }

    @Override
    public boolean isEmpty() {
        return !onlyFavorite;
    }

    @Override
    public void clear() {
        this.onlyFavorite = false;
    }

    protected abstract Integer[] getFavoriteIds();
    protected abstract String getIdField();
}
