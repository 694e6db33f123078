/*
 * Holds the interface language, stores it with Hawk, and applies it to the default Locale and to
 * the context's resource configuration. init picks the code: Russian whenever English is
 * unsupported, otherwise the saved code or the device language. setRuLang and setEnLang stage a
 * change, which confirm saves and applies. reset returns to the code held before the last staged
 * change.
 */
package pro.zensatro.zensatro.managers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.orhanobut.hawk.Hawk;

import java.text.Collator;
import java.util.Locale;

public class LanguageManager {

    public static final String LANG_CODE_ENG =  "en";
    public static final String LANG_CODE_RU =  "ru";
    private static final String PREFERENCE_LANG_CODE =  "lang_code";

    private static volatile LanguageManager instance = null;
    private static final Object lock = new Object();

    private String langCode;
    private String previousLangCode;

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        LanguageManager localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null)
                    instance = localInstance = new LanguageManager();
            }
        }
        return localInstance;
    }

    public void init(Context context) {
        if (!ConfigurationManager.getInstance().isEnglishSupported()) {
            setLangCode(LANG_CODE_RU);
        }
        else {
            // Example: with English supported, nothing saved and a device language of de, the code
            // falls back to en and is saved. A device language of ru is kept as ru.
            if (Hawk.contains(PREFERENCE_LANG_CODE)) {
                langCode = Hawk.get(PREFERENCE_LANG_CODE);
            } else {
                String defaultLangCode = Locale.getDefault().getLanguage();
                if (!defaultLangCode.equals(LANG_CODE_RU) && !defaultLangCode.equals(LANG_CODE_ENG)) {
                    defaultLangCode = LANG_CODE_ENG;
                }
                langCode = defaultLangCode;
                Hawk.put(PREFERENCE_LANG_CODE, langCode);
            }
        }
        // Covers a saved entry that reads back as null.
        if (langCode == null) {
            langCode = LANG_CODE_RU;
        }

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Setting the process default as well as the resource configuration makes later
        // Locale.getDefault calls agree with the chosen language.
        Locale.setDefault(new Locale(langCode.toLowerCase()));
        conf.locale = Locale.getDefault();
        res.updateConfiguration(conf, dm);
    }

    public String getLangCode() {
        return langCode;
    }


    // Languages
    private void setLangCode(String newLangCode) {
        previousLangCode = langCode;
        langCode = newLangCode;
    }

    public void setRuLang() {
        setLangCode(LANG_CODE_RU);
    }

    public void setEnLang() {
        setLangCode(LANG_CODE_ENG);
    }

    /**
     * Saves the staged code, then reruns init. While English is unsupported, init forces Russian
     * again whatever was saved.
     */
    public void confirm(Context context) {
        Hawk.put(PREFERENCE_LANG_CODE, langCode);
        init(context);
    }

    public void reset() {
        // Changes only the in-memory code; the saved value and the applied locale are left
        // untouched.
        langCode = previousLangCode;
    }

    public Locale getCurrentLocale() {
        return new Locale(langCode);
    }

    public Collator getCollator() {
        Collator collator = Collator.getInstance(new Locale(langCode));
        // PRIMARY strength compares base letters only, so differences of case and accent are
        // ignored when comparing or sorting.
        collator.setStrength(Collator.PRIMARY);
        return collator;
    }
}
