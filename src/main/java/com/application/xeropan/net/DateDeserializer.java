/*
 * A Gson deserializer that turns a JSON string into a Date by trying two patterns in turn:
 * space-separated first, then the form with a literal T. Both use Locale.US and the default time
 * zone. The first pattern that parses wins; if neither parses, a JsonParseException names the
 * string and both formats.
 */
package com.application.xeropan.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {

    // this is the order in which gson will attempt to parse the string
    private static final String DATE_FORMATS[] = new String[]{
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss"
    };

    @Override
    public Date deserialize(JsonElement json, Type T, JsonDeserializationContext context) throws JsonParseException {
        for (String format : DATE_FORMATS) {
            try {
                // A new SimpleDateFormat is made on every try, so no instance is shared between
                // threads. parse reads from the start and ignores trailing characters after a
                // match.
                return new SimpleDateFormat(format, Locale.US).parse(json.getAsString());
            } catch (ParseException ignored) {
            }
        }
        throw new JsonParseException("Unparseable date: \"" + json.getAsString() + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
    }
}
