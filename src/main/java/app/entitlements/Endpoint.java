package app.entitlements;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Fixed service endpoints, each with a default URL and an optional override that replaces the
 * default whenever the override is non-null.
 */
public enum Endpoint {
    Config(Uri.parse("https://entitlements.kochava.com/v1/config")),
    InternalLogging(Uri.parse("https://control.kochava.com/track/json"));

    /**
     * The default endpoint. Never {@code null}.
     */
    private final Uri defaultUrl;
    /**
     * The optional override endpoint. {@code null} implies no override.
     */
    private Uri overrideUrl;

    /**
     * Constructor.
     *
     * @param url The url, non-{@code null}
     */
    Endpoint(@NonNull final Uri url) {
        defaultUrl = url;
    }

    /**
     * Synchronized on the enum constant, so a reader never sees a half-applied override.
     */
    @NonNull
    public final synchronized Uri getUrl() {
        if (overrideUrl != null) {
            return overrideUrl;
        }
        final String propertyUrl = System.getProperty("entitlements.endpoint." + name());
        return propertyUrl != null ? Uri.parse(propertyUrl) : defaultUrl;
    }
}
