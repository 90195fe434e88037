package entitlements.config;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonException;

import app.sdk.core.json.internal.annotation.JsonIgnore;
import app.sdk.core.json.internal.annotation.JsonProperty;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.network.internal.NetworkRequest;
import app.sdk.core.network.internal.NetworkRequestApi;
import app.sdk.core.network.internal.NetworkResponseApi;
import app.sdk.core.network.internal.NetworkResponseHandler;
import app.sdk.core.network.internal.ResponseResult;
import app.sdk.core.network.internal.ResponseResultApi;
import app.sdk.core.util.internal.TextUtil;
import app.logging.LoggerProvider;

/**
 * The request body is built from the JsonProperty fields under the keys pkg, platform, sdk_version
 * and ids. The logger is excluded by JsonIgnore.
 */
public final class ConfigRequest
        implements RequestSender, NetworkResponseHandler {
    @JsonIgnore
    @NonNull
    private final static Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements", "ConfigRequest");

    @JsonProperty(key = "pkg")
    @NonNull
    private final String packageName;

    @JsonProperty(key = "platform")
    @NonNull
    private final String platform;

    @JsonProperty(key = "sdk_version")
    @NonNull
    private final String sdkVersion;

    @JsonProperty(key = "ids")
    @NonNull
    private final com.kochava.core.json.internal.f_2 ids;

    /**
     * Every field starts empty; create is the public way to build one with real values.
     */
    private ConfigRequest() {
        packageName = "";
        platform = "";
        sdkVersion = "";
        ids = com.kochava.core.json.internal.e_2.d();
    }

    private ConfigRequest(@NonNull final String packageName,
                         @NonNull final String platform,
                         @NonNull final String sdkVersion,
                         @NonNull final com.kochava.core.json.internal.f_2 ids) {
        this.packageName = packageName;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.ids = ids;
    }

    @NonNull
    public static RequestSender create(@NonNull final String packageName,
                                      @NonNull final String platform,
                                      @NonNull final String sdkVersion,
                                      @NonNull final com.kochava.core.json.internal.f_2 ids) {
        return new ConfigRequest(packageName, platform, sdkVersion, ids);
    }

    /**
     * On a serialization failure this logs and returns an empty object rather than throwing, so
     * send still posts a body.
     */
    @NonNull
    public final com.kochava.core.json.internal.f_2 toJson() {
        try {
            return com.kochava.core.json.internal.g_2.c(this);
        } catch (@NonNull final JsonException e) {
            logger.warn("toJson failed, unable to serialize object");
            return com.kochava.core.json.internal.e_2.d();
        }
    }

    @NonNull
    @Override
    public final NetworkResponseApi send(@NonNull final Context context,
                         final int attemptCount, @NonNull final Uri url, @Nullable final String token) {
        final NetworkRequestApi request = NetworkRequest.build(context, url, com.kochava.core.json.internal.c_2.a(toJson()));
        // The Token header is added only for a non-null, non-blank token. The fallback config's
        // empty token therefore sends none.
        if (!TextUtil.isNullOrBlank(token)) {
            request.addHeader("Token", token);
        }
        // Passing this as the handler makes onResponse decide whether the attempt counts as a
        // success.
        return request.transmit(attemptCount, this);
    }


    @NonNull
    @Override
    public final ResponseResultApi onResponse(final int attemptCount, final boolean isOverallSuccess, @NonNull final com.kochava.core.json.internal.d_2 responseData) {
        // Success needs both a successful transport and a JSON object body. Any other body type
        // fails the attempt.
        if (!isOverallSuccess) {
            return ResponseResult.buildFailure();
        }

        if (responseData.getType() != com.kochava.core.json.internal.h_2.JsonObject) {
            return ResponseResult.buildFailure();
        }
        return ResponseResult.buildSuccess();
    }

}
