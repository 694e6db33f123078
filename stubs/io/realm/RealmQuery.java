// Stand-in for Realm's io.realm.RealmQuery: in-memory, written for this app; only what the app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/**
 * A mutable condition builder: every condition method adds to this query and returns it.
 * Consecutive conditions are ANDed; or() starts a new alternative in the current group, and
 * beginGroup()/endGroup() nest a group. Field names are Java field names and may follow links
 * ("eventOptions.isMyEvent", "records.id"); through a RealmList a condition holds when any
 * element matches.
 */
public class RealmQuery<E> {
    private final Class<E> clazz;
    /** Open groups, innermost first; a group is a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, String.class, v -> MemoryStore.compare(v, value) == 0);
    }

    /** A null value matches rows whose field is null. */
    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, Integer.class, v -> MemoryStore.compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, Boolean.class, v -> MemoryStore.compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return condition(field, Integer.class, v -> MemoryStore.compare(v, value) != 0);
    }

    /** Like Realm, an empty array is rejected. */
    public RealmQuery<E> in(String field, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(field, Integer.class, v -> {
            for (Integer value : values) {
                if (MemoryStore.compare(v, value) == 0) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Case-sensitive substring test; null fields never match. */
    public RealmQuery<E> contains(String field, String value) {
        return condition(field, String.class, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return range(field, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return range(field, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return range(field, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        return range(field, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return range(field, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return range(field, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return range(field, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return range(field, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return range(field, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return range(field, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return range(field, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return range(field, value, c -> c <= 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        return add(matcher(groups.pop()));
    }

    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup()");
        }
        Predicate<Object> matcher = matcher(groups.peek());
        return MemoryStore.locked(() -> {
            List<E> rows = MemoryStore.rows(clazz);
            rows.removeIf(row -> !matcher.test(row));
            return new RealmResults<>(clazz, rows);
        });
    }

    /** The first matching row (live), or null. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAll().sort(field);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return findAll().sort(field, order);
    }

    public long count() {
        return findAll().size();
    }

    /** Largest non-null value (Long for integer fields, Double otherwise), or null if none. */
    public Number max(String field) {
        Field f = MemoryStore.field(clazz, field);
        Number max = null;
        for (E row : findAll()) {
            Number v = (Number) MemoryStore.get(f, row);
            if (v != null && (max == null || MemoryStore.compare(v, max) > 0)) {
                max = v;
            }
        }
        if (max == null) {
            return null;
        }
        return MemoryStore.integral(max) ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    /** One row (the first) per distinct value of the field. */
    public RealmResults<E> distinct(String field) {
        return findAll().distinct(field);
    }

    // ---- internals ----

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        return row -> group.stream().anyMatch(all -> all.stream().allMatch(c -> c.test(row)));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> range(String field, Object value, IntPredicate accept) {
        Class<?> type = value instanceof Date ? Date.class : Long.class;
        return condition(field, type, v -> v != null && accept.test(MemoryStore.compare(v, value)));
    }

    /** Resolves the path once, checks the leaf type against the argument, and adds the test. */
    private RealmQuery<E> condition(String path, Class<?> argType, Predicate<Object> test) {
        String[] names = path.split("\\.");
        Field[] chain = new Field[names.length];
        Class<?> owner = clazz;
        for (int i = 0; i < names.length; i++) {
            if (owner == null) {
                throw new IllegalArgumentException("'" + path + "': " + names[i - 1] + " is not a link");
            }
            chain[i] = MemoryStore.field(owner, names[i]);
            owner = MemoryStore.linkTarget(chain[i]);
        }
        Class<?> leaf = chain[chain.length - 1].getType();
        // Kinds are coarse here, so any numeric field accepts any numeric argument; an int
        // condition on a double field passes, though Realm rejects that type mismatch.
        if (!kind(leaf).equals(kind(argType))) {
            throw new IllegalArgumentException("Field '" + path + "' is " + leaf.getSimpleName()
                    + ", not comparable with " + argType.getSimpleName());
        }
        return add(row -> {
            List<Object> values = new ArrayList<>();
            values.add(row);
            for (Field f : chain) {
                List<Object> next = new ArrayList<>();
                for (Object o : values) {
                    if (o == null) {
                        continue;
                    }
                    Object v = MemoryStore.get(f, o);
                    if (v instanceof RealmList<?> list) {
                        next.addAll(list);
                    } else {
                        next.add(v);
                    }
                }
                values = next;
            }
            return values.stream().anyMatch(test);
        });
    }

    private static String kind(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return "boolean";
        }
        if ((type.isPrimitive() && type != char.class) || Number.class.isAssignableFrom(type)) {
            return "number";
        }
        return Date.class.isAssignableFrom(type) ? "Date" : type.getName();
    }
}
