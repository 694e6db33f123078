/*
 * Converts each JSON date string into a Date with a new SimpleDateFormat per call, so no formatter
 * state is shared between threads.
 */
package pro.zensatro.zensatro.api.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's dates, written as "yyyy-MM-dd HH:mm:ss". An empty value becomes null.
 */
public class GsonDateDeSerializer implements JsonDeserializer<Date> {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String value = json.getAsString();
        if (value.isEmpty()) {
            return null;
        }
        try {
            // Locale.US keeps parsing independent of the device locale; the device's default time
            // zone applies, so a value is read as local time.
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            // Wrapping the ParseException makes the whole Gson parse fail instead of leaving the
            // field unset.
            throw new JsonParseException(e);
        }
    }
}
