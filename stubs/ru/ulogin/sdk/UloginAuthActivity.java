// Stand-in for the uLogin social sign-in service, written for this app (see stubs/ in README.md).
package ru.ulogin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the uLogin SDK's UloginAuthActivity, written for this app: no sign-in service; it
 * finishes at once with RESULT_OK and a USERDATA map for a stand-in user (values taken from same-named
 * string extras of the starting intent, the network from its first provider, else fixed values);
 * only the members the app uses.
 */
public class UloginAuthActivity extends Activity {
    public static final String PROVIDERS = "com.ulogin.sdk.providers";
    public static final String OPTIONAL = "com.ulogin.sdk.optional";
    public static final String FIELDS = "com.ulogin.sdk.fields";
    public static final String CLEAN_COOKIES = "com.ulogin.sdk.clean_cookies";
    public static final String APPLICATION_ID = "com.ulogin.sdk.app_id";
    public static final String SECRET_KEY = "com.ulogin.sdk.secret_key";
    public static final String USERDATA = "com.ulogin.sdk.userdata";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> providers = in.getStringArrayListExtra(PROVIDERS);
        String network = providers != null && !providers.isEmpty() ? providers.get(0) : "vkontakte";
        HashMap<String, String> user = new HashMap<>();
        put(user, in, "network", network);
        put(user, in, "identity", "https://" + network + ".example/id1000001");
        put(user, in, "uid", "1000001");
        put(user, in, "first_name", "Ivan");
        put(user, in, "last_name", "Petrov");
        put(user, in, "email", "ivan.petrov@example.com");
        setResult(RESULT_OK, new Intent().putExtra(USERDATA, user));
        finish();
    }

    private static void put(HashMap<String, String> user, Intent in, String key, String fallback) {
        String value = in.getStringExtra(key);
        user.put(key, value != null ? value : fallback);
    }
}
