// Stand-in for Realm's io.realm.Realm: in-memory, written for this app; only what the app calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A lightweight handle on the one process-wide in-memory store (see MemoryStore). Any number of
 * handles may be open on any threads; close() does nothing. Writes must run in executeTransaction,
 * which holds the store's lock for the whole body.
 */
public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Enables getDefaultInstance (with a default configuration unless one is set). Clears nothing. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    /** Empties the whole store (every table); stored objects held elsewhere become unmanaged. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        MemoryStore.clear();
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Runs the body under the store lock. A thrown exception propagates; nothing is rolled back. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        MemoryStore.transaction(() -> transaction.execute(this));
    }

    /** Stores a deep copy; linked objects go to their own tables, replacing rows by primary key. */
    public void insertOrUpdate(RealmModel object) {
        MemoryStore.upsertAll(List.of(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        MemoryStore.upsertAll(objects);
    }

    /** Same as insertOrUpdate here (Realm would refuse an existing primary key). */
    public void insert(Collection<? extends RealmModel> objects) {
        MemoryStore.upsertAll(objects);
    }

    /** A detached deep copy (links and lists copied too) that callers may change freely. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return MemoryStore.locked(() -> MemoryStore.detach(object, new IdentityHashMap<>()));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return MemoryStore.locked(() -> {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            objects.forEach(object -> copies.add(MemoryStore.detach(object, done)));
            return copies;
        });
    }

    @Override
    public void close() {
    }
}
