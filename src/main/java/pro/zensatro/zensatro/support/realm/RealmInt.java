/*
 * Holds one int as a Realm-managed object. The no-argument constructor is kept because Realm
 * creates model instances without arguments.
 */
package pro.zensatro.zensatro.support.realm;

import io.realm.RealmObject;

public class RealmInt extends RealmObject {

    private int value;

    public RealmInt() {
    }

    public RealmInt(int value) {
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
