// Stand-in for Realm's io.realm.RealmObject: in-memory, written for this app; only what the app calls.
package io.realm;

import java.util.List;

/**
 * Base class of every model. A managed object is the live row held by the store; its fields are
 * the stored values. The flag is transient and declared here, so neither Gson nor the store sees it.
 */
public abstract class RealmObject implements RealmModel {
    transient volatile boolean managed;

    /** Removes this row from its table; only inside executeTransaction. */
    public final void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        MemoryStore.delete(List.of(this));
    }

    public final boolean isManaged() {
        return managed;
    }
}
