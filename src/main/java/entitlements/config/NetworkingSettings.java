package entitlements.config;

/**
 * Networking information.
 */
public interface NetworkingSettings {
    /**
     * Returns the delay between requests.
     *
     * @return The delay in milliseconds, or -1 if the configured value is negative.
     */
    long getRequestDelay();
}
