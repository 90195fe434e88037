/*
 * Internal logging settings mapped from the internal_logging key; the default instance is enabled
 * and points at the internal logging endpoint.
 */
package entitlements.config;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.core.json.internal.annotation.JsonProperty;
import app.entitlements.Endpoint;

public final class DefaultLoggingSettings
        implements LoggingSettings
{
    @JsonProperty(key = "enabled")
    private final boolean enabled;

    @JsonProperty(key = "url")
    @NonNull
    private final Uri url;

    private DefaultLoggingSettings() {
        this.enabled = true;
        this.url = Endpoint.InternalLogging.getUrl();
    }

    @NonNull
    public static LoggingSettings create() {
        return new DefaultLoggingSettings();
    }
}
