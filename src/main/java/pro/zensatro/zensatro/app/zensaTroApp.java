/*
 * In onCreate, the app initializes Hawk, Realm with an encrypted default configuration, the
 * language manager and the repositories, in that order, then registers itself for activity
 * lifecycle callbacks. Of those callbacks only the resume and pause ones act, storing or clearing
 * a static field that getCurrentActivity returns.
 */
package pro.zensatro.zensatro.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.realm.RealmKeyStore;

/**
 * Sets up storage, language and repositories before any screen or ApiFactory runs, and keeps the
 * activity that is in front (null while the app is in the background).
 */
public class zensaTroApp extends Application implements Application.ActivityLifecycleCallbacks {

    private static zensaTroApp instance;
    private static Activity currentActivity;

    public static zensaTroApp getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already returns this app to anything called later in onCreate.
        instance = this;

        Hawk.init(this).build();

        // Realm.init must precede setDefaultConfiguration; deleteRealmIfMigrationNeeded drops the
        // local file instead of failing when the stored schema no longer matches the models.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .encryptionKey(RealmKeyStore.getRealmEncryptionKey())
                .deleteRealmIfMigrationNeeded()
                .build());

        LanguageManager.getInstance().init(this);
        RepositoryProvider.initialize();

        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the field only if the pausing activity is still the recorded one, so an activity
        // resumed later is never overwritten with null.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
