// Stand-in for Realm's io.realm.RealmModel: in-memory, written for this app; only what the app calls.
package io.realm;

/** Marker for classes that can be stored; every model of the app gets it through RealmObject. */
public interface RealmModel {
}
