package entitlements.config;

import androidx.annotation.NonNull;

import app.sdk.core.json.internal.annotation.JsonProperty;
import app.sdk.core.util.internal.Clock;

public final class DefaultNetworkingSettings
        implements NetworkingSettings
{
    /**
     * Seconds to wait between requests.
     */
    @JsonProperty(key = "seconds_per_request")
    private final double secondsPerRequest;

    private DefaultNetworkingSettings() {
        secondsPerRequest  = 0.0;
    }

    @NonNull
    public static NetworkingSettings create() {
        return new DefaultNetworkingSettings();
    }

    /**
     * Returns the delay between requests.
     *
     * @return The delay in milliseconds, or -1 if the configured value is negative.
     */
    @Override
    public final long getRequestDelay() {
        // Any negative value collapses to the -1 sentinel. Zero gives 0 ms, meaning no wait; 1.5 s
        // gives 1500 ms.
        if (secondsPerRequest < 0) {
            return -1;
        }
        return Clock.secondsToMillis(secondsPerRequest);
    }
}
