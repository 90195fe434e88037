package entitlements.config;

import androidx.annotation.NonNull;

/**
 * Notification call for config change.
 */
public interface ConfigListener {
    /**
     * Called after new config received.
     *
     * @param previousConfig The config before the update
     * @param newConfig The newly received config
     */
    void onConfigChanged(@NonNull ConfigResponse previousConfig, @NonNull ConfigResponse newConfig);
}
