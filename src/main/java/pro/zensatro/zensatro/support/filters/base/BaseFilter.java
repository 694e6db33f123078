/*
 * Base for Realm query filters: filter returns the query untouched while isEmpty holds, and
 * otherwise delegates to the subclass's filterNonEmpty.
 */
package pro.zensatro.zensatro.support.filters.base;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.RealmQuery;

public abstract class BaseFilter<T extends RealmObject> implements Filter<T> {

    @Override
    public RealmQuery<T> filter(@NonNull RealmQuery<T> query) {
        return isEmpty() ? query : filterNonEmpty(query);
    }

    protected abstract RealmQuery<T> filterNonEmpty(@NonNull RealmQuery<T> query);
}
