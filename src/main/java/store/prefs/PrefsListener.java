package store.prefs;

import androidx.annotation.NonNull;

/**
 * Listener interface for all changes to the preferences store.
 */
public interface PrefsListener
{
    /**
     * Callback for any change to the preferences store.
     *
     * @param store The store which changed.
     * @param key   The key which changed.
     */
    void onChanged(
        @NonNull PrefsAccessor store,
        @NonNull String key );
}
