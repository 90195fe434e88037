/*
 * Holds one JSON value of any kind and reports which kind it is. fromString parses with org.json's
 * JSONTokener, wrapping objects as JsonObject and keeping arrays, strings, booleans, numbers and
 * JSONObject.NULL as parsed. Every rejected input stores null instead. getType, asJsonObject and
 * toString all branch on that one stored value, and a stored null is what makes the type Invalid.
 */
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonElement implements JsonElementApi {
    /**
     * A JsonObjectApi, an org.json value, or null for text that did not parse.
     */
    @Nullable
    private final Object value;

    private JsonElement(@Nullable final Object value) {
        this.value = value;
    }

    @NonNull
    public static JsonElementApi fromJsonObject(@NonNull final JsonObjectApi jsonObject) {
        return new JsonElement(jsonObject);
    }

    /**
     * Parses any JSON text. Text that does not parse gives an element of type Invalid.
     */
    @NonNull
    public static JsonElementApi fromString(@Nullable final String text) {
        if (text == null) {
            return new JsonElement(null);
        }
        try {
            final JSONTokener tokener = new JSONTokener(text);
            final Object parsed = tokener.nextValue();
            // org.json also reads unquoted words as strings, which JSON does not allow
            if (tokener.nextClean() != 0 || (parsed instanceof String && !text.trim().startsWith("\""))) {
                return new JsonElement(null);
            }
            if (parsed instanceof JSONObject) {
                return new JsonElement(new JsonObject((JSONObject) parsed, false));
            }
            return new JsonElement(parsed);
        } catch (@NonNull final JSONException e) {
            // Malformed text such as "{" ends here.
            return new JsonElement(null);
        }
    }

    @NonNull
    @Override
    public final JsonType getType() {
        if (value instanceof JsonObjectApi) {
            return JsonType.JsonObject;
        }
        if (value instanceof JSONArray) {
            return JsonType.JsonArray;
        }
        if (value instanceof String) {
            return JsonType.String;
        }
        if (value instanceof Boolean) {
            return JsonType.Boolean;
        }
        if (value instanceof Number) {
            return JsonType.Number;
        }
        // JSONObject.NULL.equals also returns true for null, so the null check keeps failed parses
        // Invalid rather than Null.
        if (value != null && JSONObject.NULL.equals(value)) {
            return JsonType.Null;
        }
        return JsonType.Invalid;
    }

    @NonNull
    @Override
    public final JsonObjectApi asJsonObject() {
        if (value instanceof JsonObjectApi) {
            return (JsonObjectApi) value;
        }
        // A new object on each call, so anything set on it is lost.
        return JsonObject.build();
    }

    @NonNull
    @Override
    public final String toString() {
        if (value == null) {
            // An Invalid element prints as an empty string, which is not JSON text.
            return "";
        }
        if (value instanceof String) {
            // Quoted and escaped so the result is JSON, e.g. a"b gives "a\"b".
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }
}
