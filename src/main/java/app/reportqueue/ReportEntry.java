/*
 * One queued receipt report, holding the package, platform, timestamp, identifiers and receipt,
 * mapped to JSON by field annotations. ReportQueueImpl stores entries as JSON strings through
 * toJson and rebuilds them with fromJson. ReportTransmitJob then calls send, which posts the JSON
 * and passes the reply to onResponse to decide success. Both JSON directions fall back to empty
 * defaults instead of throwing.
 */
package app.reportqueue;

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

import app.logging.LoggerProvider;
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

/**
 * An entitlements report entry. This is serializable to JSON, and transmittable.
 */
public final class ReportEntry implements Transmittable, NetworkResponseHandler {
    /**
     * JsonIgnore keeps the static logger out of the serialized object.
     */
    @JsonIgnore
    private static final Logger logger = LoggerProvider.getLogger().buildClassLogger(
            "Entitlements",
            "ReportEntry"
    );

    @JsonProperty(key = "pkg")
    @NonNull
    private final String packageName;
    @JsonProperty(key = "platform")
    @NonNull
    private final String platform;
    /**
     * Written under usertime in milliseconds; the controller fills it from Clock.currentTimeMillis
     * when the receipt is queued, not when it is sent.
     */
    @JsonProperty(key = "usertime")
    private final long timestampMillis;
    /**
     * Written under ids; the controller passes the identity registry's toJson output.
     */
    @JsonProperty(key = "ids")
    @NonNull
    private final JsonObjectApi identifiers;
    /**
     * Receipt is an interface, so interfaceImplType names GooglePlayReceipt as the concrete class
     * for mapping; a null receipt is allowed, as in the default object.
     */
    @JsonProperty(allowNull = true,
            interfaceImplType = GooglePlayReceipt.class, key = "receipt")
    @Nullable
    private final Receipt receipt;

    @NonNull
    public static Transmittable create(
            @NonNull final String packageName,
            @NonNull final String platform,
            final long timestampMillis,
            @NonNull final JsonObjectApi identifiers,
            @NonNull final Receipt receipt) {
        return new ReportEntry(
                packageName,
                platform,
                timestampMillis,
                identifiers,
                receipt);
    }

    @NonNull
    public static Transmittable fromJson(@NonNull final JsonObjectApi objectJson) {
        // JSON that cannot be mapped yields the default object (empty strings, zero time, empty
        // ids, no receipt) rather than null, so ReportQueueImpl.get still returns an entry for the
        // report job to process.
        try {
            return JsonMapper.fromJson(objectJson, ReportEntry.class);
        } catch (@NonNull final JsonException e) {
            logger.warn("buildWithJson failed, unable to parse json");
            return new ReportEntry();
        }
    }

    // Construct a complete object
    private ReportEntry(
            @NonNull final String packageName,
            @NonNull final String platform,
            final long timestampMillis,
            @NonNull final JsonObjectApi identifiers,
            @Nullable final Receipt receipt) {
        this.packageName = packageName;
        this.platform = platform;
        this.timestampMillis = timestampMillis;
        this.identifiers = identifiers;
        this.receipt = receipt;
    }

    // Construct a default object
    private ReportEntry() {
        packageName = "";
        platform = "";
        timestampMillis = 0L;
        identifiers = JsonObject.build();
        receipt = null;
    }

    /**
     * On serialization failure, returns the fallback from JsonObject.build() instead of throwing, so
     * adding to the queue still stores something.
     */
    @Override
    @NonNull
    public final JsonObjectApi toJson() {
        try {
            return JsonMapper.toJson(this);
        } catch (@NonNull final JsonException e) {
            logger.warn("toJson failed, unable to serialize object");
            return JsonObject.build();
        }
    }

    /**
     * The Token header is added only when TextUtil.isNullOrBlank(token) is false, the same check
     * submitReceipt uses to reject receipt data.
     */
    @NonNull
    @Override
    public final NetworkResponseApi send(
            @NonNull final Context context,
            final int attempt,
            @NonNull final Uri deliveryUrl,
            @NonNull final String token) {
        // The request body is this entry's toJson output, so a serialization failure posts an
        // empty object.
        NetworkRequestApi transmitter = NetworkRequest.build(context, deliveryUrl,
                JsonElement.fromJsonObject(toJson()));
        if (!TextUtil.isNullOrBlank(token)) {
            // Send the token as a header when one is present
            transmitter.addHeader("Token", token);
        }
        // Passing this makes onResponse the handler for the reply; the attempt number comes from
        // the job's counter, which resets after each successful send.
        return transmitter.transmit(attempt, this);
    }

    @NonNull
    @Override
    public final ResponseResultApi onResponse(
            final int attemptNumber,
            final boolean bodyWasParsed,
            @NonNull final JsonElementApi bodyParsed) {
        // Success depends only on whether the body parsed; its content and the attempt number are
        // ignored, so any parsable reply counts as delivered.
        if (!bodyWasParsed) {
            return ResponseResult.buildFailure();
        }
        return ResponseResult.buildSuccess();
    }

}
