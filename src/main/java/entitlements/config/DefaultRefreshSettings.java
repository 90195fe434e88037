/*
 * Holds the config URL and the refresh window in seconds, with defaults of the config endpoint,
 * 600 and 3600. The getters return milliseconds, so the defaults read back as 600000 and 3600000,
 * which ConfigJob adds to a config's received time.
 */
package entitlements.config;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.core.json.internal.annotation.JsonProperty;
import app.sdk.core.util.internal.Clock;
import app.entitlements.Endpoint;

public final class DefaultRefreshSettings
        implements RefreshSettings
{
    @JsonProperty(key = "url")
    @NonNull
    private final Uri url;

    /**
     * Minimum refresh interval in seconds.
     */
    @JsonProperty(key = "refresh_minimum")
    private final double refreshMinimum;

    /**
     * Maximum refresh interval in seconds.
     */
    @JsonProperty(key = "refresh_maximum")
    private final double refreshMaximum;

    private DefaultRefreshSettings() {
        url = Endpoint.Config.getUrl();
        refreshMinimum = 600.0;
        refreshMaximum = 3600.0;
    }

    @NonNull
    public static RefreshSettings create() {
        return new DefaultRefreshSettings();
    }

    @Override
    public final long getRefreshMaximum() {
        // A negative or fractional value goes through Clock unchanged in meaning; this class
        // applies no clamping.
        return Clock.secondsToMillis(refreshMaximum);
    }

    @Override
    public final long getRefreshMinimum() {
        return Clock.secondsToMillis(refreshMinimum);
    }

    @NonNull
    @Override
    public final Uri getUrl() {
        return url;
    }
}
