// Stand-in for Realm's io.realm.RealmList: in-memory, written for this app; only what the app calls.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list. Gson builds it through the public no-arg constructor. When its owner is stored,
 * the stored owner gets a new RealmList whose model elements are the stored rows.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
