/*
 * Central source of feature switches. Some read build-time BuildConfig constants and the rest
 * return fixed literals, so every answer stays the same for the life of the process. It is a
 * lazily created singleton with no state of its own. AuthHelper reads the auth type and the
 * open-profile flag from it.
 */
package pro.zensatro.zensatro.managers;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pro.zensatro.zensatro.BuildConfig;

public class ConfigurationManager {

    private static volatile ConfigurationManager instance = null;
    private static final Object lock = new Object();

    private ConfigurationManager() {

    }

    /**
     * Same double-checked locking as the other managers. The instance has no fields, so creating
     * it has no side effects.
     */
    public static ConfigurationManager getInstance() {
        ConfigurationManager localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new ConfigurationManager();
            }
        }
        return localInstance;
    }

    // Functions
    public boolean isTrackingEnabled() {
        return BuildConfig.IS_TRACKING_ENABLED;
    }

    public boolean isCrashlyticsEnabled() {
        return BuildConfig.IS_CRASHLYTICS_ENABLED;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isEnglishSupported() {
        return false;
    }

    public boolean needAuthForVisit() {
        return true;
    }

    public boolean needOpenProfileAfterAuth() {
        return true;
    }

    public boolean isSocGoogleSupported() {
        return true;
    }

    public boolean isSocFacebookSupported() {
        return true;
    }

    public boolean isSocTwitterSupported() {
        return true;
    }

    public boolean isSocVkSupported() {
        return true;
    }

    public boolean isBrending() {
        return BuildConfig.IS_BRENDING;
    }

    public boolean isBrendingForEvent() {
        // True only when branding is on and the event id is positive. A zero or negative id turns
        // event branding off even with branding enabled.
        return BuildConfig.IS_BRENDING && BuildConfig.BRENDING_EVENT_ID > 0;
    }

    public boolean isBrendingForOrg() {
        return BuildConfig.IS_BRENDING && BuildConfig.BRENDING_ORG_ID > 0;
    }

    public @AuthType int getAuthType() {
        // Returns AUTH_TYPE_ORIGIN, so with this configuration AuthHelper never takes its promo
        // branch.
        return AUTH_TYPE_ORIGIN;
    }

    // Constants
    public static final int AUTH_TYPE_ORIGIN = 0;
    public static final int AUTH_TYPE_PROMO = 1;

    /**
     * A source-retention IntDef: lint limits AuthType values to these two constants, and nothing
     * checks them at run time.
     */
    @IntDef({AUTH_TYPE_ORIGIN, AUTH_TYPE_PROMO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthType {}
}
