/*
 * String helpers: blank checks that treat whitespace as empty, newline collapsing, HTML and email
 * helpers, joining, MD5 hex hashing, and building an address line from an Event. getAddressString
 * depends on trimWithCommas, which uses removeStart and removeEnd.
 */
package pro.zensatro.zensatro.support.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pro.zensatro.zensatro.models.content.event.Event;

public final class StringUtils {

    /**
     * A string of only spaces counts as empty, because it is trimmed before the comparison.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().equals("");
    }

    public static boolean isNonEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Runs of carriage returns and line feeds become one newline, so "a\r\n\r\nb" becomes "a\nb".
     * A null message throws NullPointerException.
     */
    public static String trimMessage(String message) {
        return message.trim().replaceAll("[\r\n]+", "\n");
    }

    public static Spanned formatHtml(Context context, final int messageId) {
        return Html.fromHtml(context.getString(messageId));
    }

    public static boolean isValidEmail(String email) {
        return isNonEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The separator is added before every element except the first, so [1, 2, 3] with ", " gives
     * "1, 2, 3" and an empty iterable gives "".
     */
    public static String join(Iterable<? extends Object> pColl, String separator) {
        StringBuilder builder = new StringBuilder();
        String sep = "";

        for (Object obj : pColl) {
            builder.append(sep).append(obj);
            sep = separator;
        }

        return builder.toString();
    }

    public static String getHashMD5(final String string) {
        String s = null;

        try {
            // string.getBytes() uses the platform default charset, so the hash of non-ASCII text
            // depends on that charset.
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest positive, so the hex string has no minus sign, and %032x
            // keeps its leading zeros. The result is null only if MD5 is unavailable.
            s = String.format("%032x", new BigInteger(1, md.digest(string.getBytes())));
        } catch (NoSuchAlgorithmException ignore) {}

        return s;
    }

    /**
     * Joins the non-blank parts in city, address, place order with ", ". For example, city "Rome",
     * a null address and place ",Hall," give "Rome, Hall".
     */
    public static String getAddressString(final Event event) {
        String city, address, place;

        city = event.getCity();
        address = event.getAddress();
        place = event.getPlace();

        String result = "";

        // The null check must come first because trimWithCommas calls trim() and would throw on
        // null.
        if(city == null || trimWithCommas(city).equals("")) {

        } else{
            result += trimWithCommas(city);
        }

        if(address == null || trimWithCommas(address).equals("")) {

        } else {
            if (!result.equals("")) {
                result += ", ";
            }
            result += trimWithCommas(address);
        }


        if(place == null || trimWithCommas(place).equals("")) {

        } else {
            if (!result.equals("")) {
                result += ", ";
            }
            result += trimWithCommas(place);
        }
        return result;
    }

    /**
     * Trims whitespace, then removes at most one comma at each end. The result is not trimmed
     * again, so ", Main" becomes " Main".
     */
    public static String trimWithCommas(String value) {
        return removeEnd(removeStart(value.trim(), ","), ",");
    }

    public static String removeStart(String str, String remove) {
        // A null or blank str is returned unchanged, including null, and a blank remove also
        // leaves str as it is.
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)){
            return str.substring(remove.length());
        }
        return str;
    }

    public static String removeEnd(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.endsWith(remove)) {
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }

}
