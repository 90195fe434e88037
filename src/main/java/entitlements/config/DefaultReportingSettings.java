/*
 * Reporting settings mapped from the reporting key. By default reporting is disabled and the URL
 * is Uri.EMPTY, so a default instance has no usable address.
 */
package entitlements.config;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.core.json.internal.annotation.JsonProperty;

public final class DefaultReportingSettings
        implements ReportingSettings
{
    @JsonProperty(key = "enabled")
    private final boolean enabled;

    @JsonProperty(key = "url")
    @NonNull
    private final Uri url;

    private DefaultReportingSettings() {
        enabled = false;
        url = Uri.EMPTY;
    }

    @NonNull
    public static ReportingSettings create() {
        return new DefaultReportingSettings();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @NonNull
    @Override
    public final Uri getUrl() {
        return url;
    }
}
