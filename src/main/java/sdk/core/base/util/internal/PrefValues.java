/*
 * Static helpers that never fail on the wrong type: null, or a value of another type, gives back
 * the caller's default.
 */
package sdk.core.base.util.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;

/**
 * Converts raw preference values, of whatever stored type, to the type asked for.
 */
public final class PrefValues {
    private PrefValues() { }

    @Nullable
    public static String optString(@Nullable final Object value, @Nullable final String defaultValue) {
        // Only an actual String passes. A number stored in the preferences is not turned into
        // text.
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    @Nullable
    public static Long optLong(@Nullable final Object value, @Nullable final Long defaultValue) {
        // Any Number qualifies and is narrowed by longValue, so a stored 3.9 gives 3 and an
        // Integer 7 gives 7L.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return defaultValue;
    }

    /**
     * Parses the text as a JSON object; null or unparsable text gives an empty object.
     */
    @NonNull
    public static JsonObjectApi optJson(@Nullable final String value, final boolean immutable) {
        return JsonObject.buildWithString(value, immutable);
    }
}
