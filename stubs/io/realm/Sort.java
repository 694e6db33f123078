// Stand-in for Realm's io.realm.Sort: in-memory, written for this app; only what the app calls.
package io.realm;

/** Sort order; ascending puts nulls first, descending puts them last. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
