/*
 * Static helper for blank-text checks, used when validating input.
 */
package app.sdk.core.util.internal;

import androidx.annotation.Nullable;

public final class TextUtil {
    private TextUtil() { }

    /**
     * True for null, empty, or only whitespace.
     */
    public static boolean isNullOrBlank(@Nullable final String text) {
        // trim removes only characters up to U+0020, so text made of other Unicode spaces does not
        // count as blank.
        return text == null || text.trim().isEmpty();
    }
}
