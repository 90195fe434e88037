package entitlements.config;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Reporting information.
 */
public interface ReportingSettings {
    /**
     * Report uri.
     *
     * @return Report uri
     */
    @NonNull
    Uri getUrl();

    /**
     * Enable reporting.
     *
     * @return Enable reporting
     */
    boolean isEnabled();
}
