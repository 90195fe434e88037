/*
 * Builds the config request body by mapping its four annotated fields to the JSON keys pkg,
 * platform, sdk_version and ids. send builds a network request to the given URL with that JSON as
 * the body and adds a Token header only for a non-blank token. It then transmits the request with
 * itself as the response handler. onResponse accepts a response only when the overall result
 * succeeded and the data is a JSON object. Anything else is a failure, which ConfigJob turns into
 * a retry.
 */
package entitlements.config;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonElement;
import com.kochava.core.json.internal.JsonElementApi;
import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonMapper;
import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObjectApi;
import com.kochava.core.json.internal.JsonType;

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

public final class ConfigRequest
        implements RequestSender, NetworkResponseHandler {
    /**
     * Excluded from serialization so only the four keyed fields reach the request body.
     */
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

    /**
     * Sent as a nested JSON object under the ids key.
     */
    @JsonProperty(key = "ids")
    @NonNull
    private final JsonObjectApi ids;

    private ConfigRequest() {
        packageName = "";
        platform = "";
        sdkVersion = "";
        ids = JsonObject.build();
    }

    private ConfigRequest(@NonNull final String packageName,
                         @NonNull final String platform,
                         @NonNull final String sdkVersion,
                         @NonNull final JsonObjectApi ids) {
        this.packageName = packageName;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.ids = ids;
    }

    @NonNull
    public static RequestSender create(@NonNull final String packageName,
                                      @NonNull final String platform,
                                      @NonNull final String sdkVersion,
                                      @NonNull final JsonObjectApi ids) {
        return new ConfigRequest(packageName, platform, sdkVersion, ids);
    }

    /**
     * A serialization failure is logged and gives an empty object, so the request is still sent,
     * with an empty body, rather than throwing.
     */
    @NonNull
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
    public final NetworkResponseApi send(@NonNull final Context context,
                         final int attemptCount, @NonNull final Uri url, @Nullable final String token) {
        // The body is rebuilt from toJson on every send.
        final NetworkRequestApi request = NetworkRequest.build(context, url, JsonElement.fromJsonObject(toJson()));
        // A null, empty or whitespace-only token adds no header.
        if (!TextUtil.isNullOrBlank(token)) {
            request.addHeader("Token", token);
        }
        // Passing this as the handler means onResponse below decides whether the transmission
        // counts as a success.
        return request.transmit(attemptCount, this);
    }


    @NonNull
    @Override
    public final ResponseResultApi onResponse(final int attemptCount, final boolean isOverallSuccess, @NonNull final JsonElementApi responseData) {
        if (!isOverallSuccess) {
            return ResponseResult.buildFailure();
        }

        // Only object data passes, which ConfigJob relies on when it calls asJsonObject on a
        // successful response.
        if (responseData.getType() != JsonType.JsonObject) {
            return ResponseResult.buildFailure();
        }
        return ResponseResult.buildSuccess();
    }

}
