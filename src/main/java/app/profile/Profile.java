package app.profile;

import androidx.annotation.NonNull;

import com.kochava.core.profile.internal.ProfileApi;
import com.kochava.core.profile.internal.ProfileLoadException;

import entitlements.config.ConfigResponse;
import app.reportqueue.ReportQueue;

/**
 * Persistent state shared by the controller and jobs. Every method throws ProfileLoadException
 * when the profile is not available.
 */
public interface Profile extends ProfileApi {
    /**
     * Returns the remote configuration.
     *
     * @return The configuration, non-{@code null}
     * @throws ProfileLoadException If a profile is not available.
     */
    @NonNull
    ConfigResponse getConfig() throws ProfileLoadException;

    /**
     * Updates and persists the configuration.
     *
     * @param config Configuration, non-{@code null}
     * @throws ProfileLoadException If a profile is not available.
     */
    void updateConfig(@NonNull ConfigResponse config)
            throws ProfileLoadException;

    /**
     * Returns a queue of ordered actions to report.
     *
     * @return The report queue, non-{@code null}
     * @throws ProfileLoadException If a profile is not available.
     */
    @NonNull
    ReportQueue getReportQueue() throws ProfileLoadException;
}
