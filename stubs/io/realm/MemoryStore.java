// Stand-in for Realm's storage engine: in-memory, written for this app; only what the app calls.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

/**
 * The one process-wide store: a table (list of live model instances) per model class, shared by
 * every Realm handle and thread. Reads and transactions hold LOCK; writes need a transaction.
 */
final class MemoryStore {
    private static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * The live rows are plain objects usable from any thread, unlike Realm, which confines managed
     * objects to the thread that read them.
     */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static Thread writer;

    private MemoryStore() {
    }

    /**
     * Every read waits here while any thread's transaction holds the lock, unlike Realm, where
     * readers see a snapshot and only writers wait for each other.
     */
    static <T> T locked(Supplier<T> body) {
        LOCK.lock();
        try {
            return body.get();
        } finally {
            LOCK.unlock();
        }
    }

    /** Runs body as a write transaction. Nothing is rolled back if it throws. */
    static void transaction(Runnable body) {
        LOCK.lock();
        // Nesting is allowed here: the reentrant lock is taken again and the outer writer is
        // restored on exit, whereas Realm throws when a transaction begins inside another.
        Thread outer = writer;
        writer = Thread.currentThread();
        try {
            body.run();
        } finally {
            writer = outer;
            LOCK.unlock();
        }
    }

    /**
     * Only upsertAll and delete call this check, so assigning a field of a live row directly is
     * not checked, while Realm throws for such a write outside a transaction.
     */
    private static void checkWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Snapshot of a table's live rows. */
    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        return locked(() -> new ArrayList<>((List<E>) TABLES.getOrDefault(clazz, List.of())));
    }

    static void clear() {
        locked(() -> {
            TABLES.values().forEach(table -> table.forEach(row -> row.managed = false));
            TABLES.clear();
            return null;
        });
    }

    // ---- writes ----

    static void upsertAll(Collection<? extends RealmModel> objects) {
        checkWrite();
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            upsert(asObject(object), done);
        }
    }

    static void delete(Collection<? extends RealmModel> objects) {
        checkWrite();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmModel object : objects) {
            gone.add(object);
            asObject(object).managed = false;
        }
        TABLES.values().forEach(table -> table.removeIf(gone::contains));
    }

    /**
     * Stores src and returns its row: a managed src is returned as it is; otherwise the row with
     * the same primary key is overwritten in place, or a new row is appended.
     */
    private static RealmObject upsert(RealmObject src, Map<Object, RealmObject> done) {
        if (src.managed) {
            return src;
        }
        RealmObject row = done.get(src);
        if (row != null) {
            return row;
        }
        Class<?> clazz = src.getClass();
        List<RealmObject> table = TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
        Field key = primaryKey(clazz);
        if (key != null) {
            Object value = get(key, src);
            for (RealmObject candidate : table) {
                if (compare(get(key, candidate), value) == 0) {
                    row = candidate;
                    break;
                }
            }
        }
        if (row == null) {
            row = newInstance(clazz);
            row.managed = true;
            table.add(row);
        }
        done.put(src, row);
        for (Field field : fields(clazz)) {
            Object value = get(field, src);
            // A stored object's list is never null, only empty.
            if (value == null && field.getType() == RealmList.class) {
                value = new RealmList<>();
            }
            set(field, row, storedValue(value, done));
        }
        return row;
    }

    private static Object storedValue(Object value, Map<Object, RealmObject> done) {
        if (value instanceof RealmObject object) {
            return upsert(object, done);
        }
        if (value instanceof RealmList<?> list) {
            RealmList<Object> copy = new RealmList<>();
            list.forEach(element -> copy.add(storedValue(element, done)));
            return copy;
        }
        return value instanceof Date date ? new Date(date.getTime()) : value;
    }

    // ---- detached copies ----

    @SuppressWarnings("unchecked")
    static <E> E detach(E object, Map<Object, Object> done) {
        // Any object is copied here, managed or not, whereas Realm's copyFromRealm refuses an
        // unmanaged one.
        if (object instanceof RealmObject source) {
            Object hit = done.get(source);
            if (hit != null) {
                return (E) hit;
            }
            RealmObject copy = newInstance(source.getClass());
            done.put(source, copy);
            for (Field field : fields(source.getClass())) {
                set(field, copy, detach(get(field, source), done));
            }
            return (E) copy;
        }
        if (object instanceof RealmList<?> list) {
            RealmList<Object> copy = new RealmList<>();
            list.forEach(element -> copy.add(detach(element, done)));
            return (E) copy;
        }
        return object instanceof Date date ? (E) new Date(date.getTime()) : object;
    }

    // ---- reflection ----

    /** Stored fields: non-static, non-transient, not @Ignore, up to (not including) RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> stored = new ArrayList<>();
            for (Class<?> t = c; t != RealmObject.class && t != Object.class; t = t.getSuperclass()) {
                for (Field field : t.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    stored.add(field);
                }
            }
            return stored;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(
                "Field '" + name + "' is not a stored field of " + clazz.getSimpleName());
    }

    /** The model class a field links to (single link or RealmList element), else null. */
    static Class<?> linkTarget(Field field) {
        if (RealmObject.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        if (field.getType() == RealmList.class
                && field.getGenericType() instanceof ParameterizedType type
                && type.getActualTypeArguments()[0] instanceof Class<?> element
                && RealmObject.class.isAssignableFrom(element)) {
            return element;
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            var constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-arg constructor", e);
        }
    }

    private static RealmObject asObject(RealmModel model) {
        if (model instanceof RealmObject object) {
            return object;
        }
        throw new IllegalArgumentException("Only RealmObject subclasses can be stored: " + model);
    }

    // ---- values ----

    /** Nulls first; numbers numerically; Dates by time; Strings and Booleans by compareTo. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number x && b instanceof Number y) {
            return integral(x) && integral(y) ? Long.compare(x.longValue(), y.longValue())
                    : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    static boolean integral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
