package pro.zensatro.zensatro.support.filters.base;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * A condition that narrows a Realm query. An empty filter leaves the query as it is.
 */
public interface Filter<T extends RealmObject> {

    RealmQuery<T> filter(@NonNull RealmQuery<T> query);

    boolean isEmpty();

    void clear();
}
