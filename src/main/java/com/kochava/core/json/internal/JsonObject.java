/*
 * Wraps an org.json JSONObject behind JsonObjectApi. The factories never fail, turning null or
 * unparsable text into an empty object. Every write goes through put, which does nothing when the
 * instance was made immutable. Setters and toString synchronize on the instance, so a write never
 * interleaves with serialization.
 */
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonObjectApi backed by an org.json object. An immutable object ignores the setters.
 */
public final class JsonObject implements JsonObjectApi {
    /**
     * Package-visible; writes made straight to it skip both the immutable check and the lock.
     */
    @NonNull
    final JSONObject json;
    private final boolean immutable;

    JsonObject(@NonNull final JSONObject json, final boolean immutable) {
        this.json = json;
        this.immutable = immutable;
    }

    /**
     * Builds a new empty object.
     */
    @NonNull
    public static JsonObjectApi build() {
        return new JsonObject(new JSONObject(), false);
    }

    /**
     * Parses the text; null or text that is not a JSON object gives an empty object.
     */
    @NonNull
    public static JsonObjectApi buildWithString(@Nullable final String json) {
        return buildWithString(json, false);
    }

    @NonNull
    public static JsonObjectApi buildWithString(@Nullable final String json, final boolean immutable) {
        if (json != null) {
            try {
                // Valid JSON that is not an object, such as [1], also throws here and gives an
                // empty object.
                return new JsonObject(new JSONObject(json), immutable);
            } catch (@NonNull final JSONException e) {
                // Falls through to an empty object
            }
        }
        return new JsonObject(new JSONObject(), immutable);
    }

    @Override
    public final synchronized void setBoolean(@NonNull final String key, final boolean value) {
        put(key, value);
    }

    @Override
    public final synchronized void setLong(@NonNull final String key, final long value) {
        put(key, value);
    }

    private void put(@NonNull final String key, @NonNull final Object value) {
        // Dropped without any error, so callers cannot tell that a write was ignored.
        if (immutable) {
            return;
        }
        try {
            json.put(key, value);
        } catch (@NonNull final JSONException e) {
            // Only a null key is refused, and the key is non-null
        }
    }

    @NonNull
    @Override
    public final synchronized String toString() {
        return json.toString();
    }
}
