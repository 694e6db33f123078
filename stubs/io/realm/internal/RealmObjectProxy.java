// Stand-in for Realm's io.realm.internal.RealmObjectProxy: in-memory, written for this app; only what the app calls.
package io.realm.internal;

/**
 * Models call realm$injectObjectContext() in their constructors when they are a proxy. The
 * in-memory store stores plain model instances, so no object ever implements this.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
