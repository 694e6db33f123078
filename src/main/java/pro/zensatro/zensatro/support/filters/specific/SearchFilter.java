/*
 * Matches records in which any of the fields given at construction contains the search text, which
 * update lowercases. The filter is skipped while the text is empty or no fields were given.
 */
package pro.zensatro.zensatro.support.filters.specific;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.utils.StringUtils;

public abstract class SearchFilter<T extends RealmObject> extends BaseFilter<T> {

    private List<String> fields;
    protected String value;

    public SearchFilter(String... fields) {
        super();
        this.fields = new ArrayList<>();
        Collections.addAll(this.fields, fields);
    }

    public void update(String searchText) {
        if (searchText == null) {
            value = null;
        } else {
            value = searchText.toLowerCase();
        }
    }

    @Override
    public RealmQuery<T> filterNonEmpty(@NonNull RealmQuery<T> query) {
        // Grouping the ORs keeps them from mixing with conditions that other filters chain on; for
        // fields name and city the result is (name contains v OR city contains v).
        RealmQuery<T> resultQuery = query.beginGroup().contains(fields.get(0), value);
        for (int i = 1; i < fields.size(); i++) {
            resultQuery = resultQuery.or().contains(fields.get(i), value);
        }
        return resultQuery.endGroup();
    }

    @Override
    public boolean isEmpty() {
        // The zero-field check keeps filterNonEmpty from calling fields.get(0) on an empty list.
        return StringUtils.isEmpty(value) || fields.size() == 0;
    }

    @Override
    public void clear() {
        this.value = null;
    }
}
