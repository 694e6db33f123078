// Stand-in for Realm's io.realm.RealmResults: in-memory, written for this app; only what the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A read-only snapshot of matching rows, taken when the query ran. The rows themselves are the
 * live stored objects, so setters called on them inside executeTransaction change the store.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /** Deletes every row of these results from the store; only inside executeTransaction. */
    public boolean deleteAllFromRealm() {
        List<RealmModel> models = new ArrayList<>();
        rows.forEach(row -> models.add((RealmModel) row));
        MemoryStore.delete(models);
        rows.clear();
        return !models.isEmpty();
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** A new sorted results; the sort is stable and puts nulls first when ascending. */
    public RealmResults<E> sort(String field, Sort order) {
        Field f = MemoryStore.field(clazz, field);
        Comparator<E> byField = (a, b) -> MemoryStore.compare(MemoryStore.get(f, a), MemoryStore.get(f, b));
        List<E> sorted = new ArrayList<>(rows);
        MemoryStore.locked(() -> {
            sorted.sort(order == Sort.DESCENDING ? byField.reversed() : byField);
            return null;
        });
        return new RealmResults<>(clazz, sorted);
    }

    /** A new results keeping the first row for each distinct value of the field. */
    public RealmResults<E> distinct(String field) {
        Field f = MemoryStore.field(clazz, field);
        Set<Object> seen = new HashSet<>();
        List<E> kept = new ArrayList<>();
        MemoryStore.locked(() -> {
            for (E row : rows) {
                if (seen.add(MemoryStore.get(f, row))) {
                    kept.add(row);
                }
            }
            return null;
        });
        return new RealmResults<>(clazz, kept);
    }
}
