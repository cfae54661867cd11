/*
 * Lets Gson read Date fields written as "yyyy-MM-dd HH:mm:ss" text, using the device's default
 * locale and time zone. A string that does not match the pattern yields a null Date instead of
 * failing the whole parse.
 */
package app.api.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public  class DateDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        Date parsedDate = null;
        try {
            String dateStr = jsonElement.getAsJsonPrimitive().getAsString();
            // A new formatter is made per call, so concurrent parses share no formatter state.
            parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            parsedDate = null;
        }
        return parsedDate;
    };
}
