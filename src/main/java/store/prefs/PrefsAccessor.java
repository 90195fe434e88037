/*
 * Contract for reading and writing JSON objects and longs by key in a preferences store.
 */
package store.prefs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;

public interface PrefsAccessor
{
    @Nullable JsonObjectApi getJson( String id, boolean immutable );
    @Nullable Long getLong( String key, final Long defaultValue );
    void putLong( String key, final long value );
    void putJson( String key, @NonNull final JsonObjectApi json );
}
