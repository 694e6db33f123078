/*
 * Combines several filters over the same Realm type into one: filterNonEmpty passes the query
 * through each child in insertion order, chaining their conditions onto one query. The composite
 * counts as empty until some child is not. Two class-based checks report emptiness while ignoring,
 * or looking only at, given filter classes, and both descend into nested composites.
 */
package pro.zensatro.zensatro.support.filters.specific;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.filters.base.Filter;

public class CompositeFilter<T extends RealmObject> extends BaseFilter<T> {

    private List<Filter<T>> filters;

    public CompositeFilter(Filter<T>... filters) {
        super();
        // Null arguments are skipped and addFilter drops duplicates by equals, so each child
        // appears once.
        this.filters = new ArrayList<>();
        for (Filter<T> filter : filters) {
            if (filter != null) {
                addFilter(filter);
            }
        }
    }

    public void addFilter(Filter<T> filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    @SuppressWarnings("unused")
    public void removeFilter(Filter filter) {
        if (filters.contains(filter)) {
            filters.remove(filter);
        }
    }

    @Override
    public RealmQuery<T> filterNonEmpty(@NonNull RealmQuery<T> query) {
        // Each child applies its own emptiness check through filter(), so empty children add
        // nothing; with children A then B the result is B.filter(A.filter(query)).
        RealmQuery<T> result = query;
        for (Filter<T> filter : filters) {
            if (filter != null) {
                result = filter.filter(result);
            }
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        boolean result = true;
        if (filters.size() != 0) {
            for (Filter<T> filter : filters) {
                if (filter != null && !filter.isEmpty()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isEmptyExcept(@NonNull Class... exceptFilters) {
        List<Class> exceptFiltersList = Arrays.asList(exceptFilters);
        boolean result = true;
        for (Filter<T> filter : filters) {
            // Classes match by exact getClass, so a subclass of a listed class is not excluded.
            if (filter == null || exceptFiltersList.contains(filter.getClass())) {
                continue;
            }
            if (filter instanceof CompositeFilter) {
                // A nested composite never stops the loop: its answer is folded in and later
                // children are still checked.
                result &= ((CompositeFilter) filter).isEmptyExcept(exceptFilters);
                continue;
            }
            if (!filter.isEmpty()) {
                result = false;
                break;
            }
        }
        return result;
    }

    public boolean isEmpty(@NonNull Class... subFilters) {
        List<Class> subFiltersList = Arrays.asList(subFilters);
        boolean result = true;
        for (Filter<T> filter : filters) {
            if (filter == null) {
                continue;
            }
            if (filter instanceof CompositeFilter) {
                result &= ((CompositeFilter) filter).isEmpty(subFilters);
                continue;
            }
            // Only children whose exact class is listed can make the result false; unlisted
            // non-empty children are ignored.
            if (subFiltersList.contains(filter.getClass()) && !filter.isEmpty()) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void clear() {
        // Removes the children rather than resetting them, so the composite stays empty until
        // filters are added again.
        this.filters.clear();
    }
}
