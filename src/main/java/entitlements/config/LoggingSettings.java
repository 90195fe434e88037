package entitlements.config;

/**
 * Internal logging settings.
 */
public interface LoggingSettings {

}
