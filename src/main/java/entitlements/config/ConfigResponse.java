package entitlements.config;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;

/**
 * A config snapshot, either from the server or the fallback. Every getter must return non-null
 * settings; the fallback has received time 0 and ready false.
 */
public interface ConfigResponse {
    /**
     * Outputs the response as json.
     *
     * @return A non-null Json Object
     */
    @NonNull
    JsonObjectApi toJson();

    /**
     * The token of this response.
     *
     * @return A non-null token
     */
    @NonNull
    String getToken();

    /**
     * Returns a timestamp in millis as to when the response was received.
     *
     * @return a timestamp in millis
     */
    long getReceivedTimeMillis();

    /**
     * A collection of reporting information.
     *
     * @return Reporting information
     */
    @NonNull
    public ReportingSettings getReporting();

    /**
     * A collection of networking information.
     *
     * @return Networking information
     */
    @NonNull
    public NetworkingSettings getNetworking();

    /**
     * Indicates if the SDK is disabled.
     *
     * @return True if the SDK is disabled.
     */
    boolean isSdkDisabled();

    /**
     * Config refresh information.
     *
     * @return Refresh information
     */
    @NonNull
    RefreshSettings getConfig();

    /**
     * Indicates if the config is ready.
     *
     * @return True if the config is ready.
     */
    boolean isReady();
}
