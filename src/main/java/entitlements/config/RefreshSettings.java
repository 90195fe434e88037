package entitlements.config;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Config refresh information.
 */
public interface RefreshSettings {
    /**
     * The maximum refresh interval of the config.
     *
     * @return The max time in milliseconds.
     */
    long getRefreshMaximum();

    /**
     * The minimum refresh interval of the config.
     *
     * @return The min time in milliseconds.
     */
    long getRefreshMinimum();

    /**
     * The URI to download the config.
     *
     * @return The URI to download the config
     */
    @NonNull
    Uri getUrl();
}
