/*
 * Immutable config snapshot mapped to and from JSON by JsonMapper using the annotated keys. Each
 * interface-typed settings field is built as the class named in its interfaceImplType.
 * buildFromResponse stamps a server response with ready and received time before mapping it. When
 * parsing fails it returns a default object instead: not ready, received time 0, default settings
 * and an empty token. toJson maps the object back, giving an empty object if serialization fails.
 */
package entitlements.config;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonMapper;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;

import app.sdk.core.json.internal.annotation.JsonIgnore;
import app.sdk.core.json.internal.annotation.JsonProperty;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.util.internal.Clock;
import app.logging.LoggerProvider;

/**
 * Config information.
 */
public final class ConfigResponseData
        implements ConfigResponse
{
    /**
     * Excluded from mapping so it never appears in stored or parsed JSON.
     */
    @JsonIgnore
    @NonNull
    private final static Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements", "ConfigResponse");

    /**
     * Set true by buildFromResponse; false in the default object built after a parse failure.
     */
    @JsonProperty(key = "ready")
    private final boolean ready;

    /**
     * ConfigJob compares this with the refresh window; the default of 0 makes a fallback config
     * count as due for a refresh.
     */
    @JsonProperty(key = "received_time_millis")
    private final long receivedTimeMillis;

    @JsonProperty(key = "sdk_disabled")
    private final boolean sdkDisabled;

    /**
     * interfaceImplType tells the mapper which concrete class to build for the interface-typed
     * field.
     */
    @JsonProperty(interfaceImplType = DefaultRefreshSettings.class, key = "config")
    @NonNull
    private final RefreshSettings config;

    @JsonProperty(interfaceImplType = DefaultNetworkingSettings.class, key = "networking")
    @NonNull
    private final NetworkingSettings networking;

    @JsonProperty(interfaceImplType = DefaultReportingSettings.class, key = "reporting")
    @NonNull
    private final ReportingSettings reporting;

    @JsonProperty(interfaceImplType = DefaultLoggingSettings.class,  key = "internal_logging")
    @NonNull
    private final LoggingSettings internalLogging;

    /**
     * ConfigJob sends this back as the Token header; the default empty string adds no header.
     */
    @JsonProperty(key = "token")
    @NonNull
    private final String token;

    /**
     * Builds a new object with the provided server response, marked as ready and stamped with
     * the current time.
     */
    @NonNull
    public static ConfigResponse buildFromResponse(@NonNull final JsonObjectApi responseJson) {
        // Mutates the caller's JSON in place and overwrites any ready or received_time_millis
        // value the server sent, so only this method sets them for fresh responses.
        responseJson.setBoolean("ready", true);
        responseJson.setLong("received_time_millis", Clock.currentTimeMillis());
        return buildFromJson(responseJson);
    }

    /**
     * Builds a new object with the provided json.
     */
    @NonNull
    public static ConfigResponse buildFromJson(@NonNull final JsonObjectApi responseJson) {
        try {
            return JsonMapper.fromJson(responseJson, ConfigResponseData.class);
        } catch (@NonNull final JsonException e) {
            logger.warn("buildWithJson failed, unable to parse json");
            // Any parse failure gives the not-ready defaults rather than an exception.
            return new ConfigResponseData();
        }
    }

    private ConfigResponseData() {
        ready = false;
        receivedTimeMillis = 0L;
        sdkDisabled = false;
        config = DefaultRefreshSettings.create();
        networking = DefaultNetworkingSettings.create();
        reporting = DefaultReportingSettings.create();
        internalLogging = DefaultLoggingSettings.create();
        token = "";
    }

    @NonNull
    @Override
    public final JsonObjectApi toJson() {
        try {
            return JsonMapper.toJson(this);
        } catch (@NonNull final JsonException e) {
            logger.warn("toJson failed, unable to serialize object");
            return JsonObject.build();
        }
    }

    @NonNull
    @Override
    public final String getToken() {
        return token;
    }

    @Override
    public final long getReceivedTimeMillis() {
        return receivedTimeMillis;
    }

    @NonNull
    @Override
    public final ReportingSettings getReporting() {
        return reporting;
    }

    @NonNull
    @Override
    public final NetworkingSettings getNetworking() {
        return networking;
    }

    @Override
    public final boolean isSdkDisabled() {
        return sdkDisabled;
    }

    @NonNull
    @Override
    public final RefreshSettings getConfig() {
        return config;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }
}
