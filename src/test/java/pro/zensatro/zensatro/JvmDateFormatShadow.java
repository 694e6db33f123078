package pro.zensatro.zensatro;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.format.DateFormat;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The host's part for the date pickers: Android's java.text.SimpleDateFormat knows the pattern
 * letter 'c' (a stand-alone day of the week), which Android's best patterns use and the JVM's
 * SimpleDateFormat refuses; the JVM gets the day of the week as 'E'. Set in robolectric.properties.
 */
@Implements(DateFormat.class)
public class JvmDateFormatShadow {

    @Implementation
    protected static String getBestDateTimePattern(Locale locale, String skeleton) {
        return reflector(DateFormatReflector.class).getBestDateTimePattern(locale, skeleton).replace('c', 'E');
    }

    @ForType(DateFormat.class)
    interface DateFormatReflector {
        @Static
        @Direct
        String getBestDateTimePattern(Locale locale, String skeleton);
    }
}
