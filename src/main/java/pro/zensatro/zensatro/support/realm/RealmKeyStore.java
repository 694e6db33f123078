/*
 * Supplies the Realm encryption key. On the first call it creates a random key and saves it in
 * Hawk under a fixed name, so later calls and later runs get the same key back.
 */
package pro.zensatro.zensatro.support.realm;

import com.orhanobut.hawk.Hawk;

import java.security.SecureRandom;

public class RealmKeyStore {

    private static final String REALM_ENCRYPTION_KEY = "realm_encryption_key";

    public static byte[] getRealmEncryptionKey() {
        byte[] key = Hawk.get(REALM_ENCRYPTION_KEY);
        if (key == null) {
            key = generateKeyForRealm();
            Hawk.put(REALM_ENCRYPTION_KEY, key);
        }
        return key;
    }

    private static byte[] generateKeyForRealm() {
        // Realm encryption keys must be 64 bytes long.
        byte[] key = new byte[64];
        SecureRandom rng = new SecureRandom();
        rng.nextBytes(key);

        return key;
    }
}
