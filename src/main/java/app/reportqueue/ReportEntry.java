package app.reportqueue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonException;

import app.logging.LoggerProvider;

/**
 * An entitlements report entry. This is serializable to JSON, and transmittable.
 */
public final class ReportEntry implements Transmittable, e.m.a.g.b.e_2 {
    @e.m.a.e.a.a.b_2
    private static final e.m.a.f.a.a logger = LoggerProvider.getLogger().a(
            "Entitlements",
            "ReportEntry"
    );

    /**
     * These keys define the stored queue format. Renaming a key changes what already-queued
     * entries parse back into.
     */
    @e.m.a.e.a.a.c_2(key = "pkg")
    @NonNull
    private final String packageName;
    @e.m.a.e.a.a.c_2(key = "platform")
    @NonNull
    private final String platform;
    @e.m.a.e.a.a.c_2(key = "usertime")
    private final long timestampMillis;
    @e.m.a.e.a.a.c_2(key = "ids")
    @NonNull
    private final com.kochava.core.json.internal.f_2 identifiers;
    /**
     * Null is allowed because the default entry built after a parse failure has no receipt.
     */
    @e.m.a.e.a.a.c_2(allowNull = true,
            interfaceImplType = GooglePlayReceipt.class, key = "receipt")
    @Nullable
    private final Receipt receipt;

    @NonNull
    public static Transmittable create(
            @NonNull final String packageName,
            @NonNull final String platform,
            final long timestampMillis,
            @NonNull final com.kochava.core.json.internal.f_2 identifiers,
            @NonNull final Receipt receipt) {
        return new ReportEntry(
                packageName,
                platform,
                timestampMillis,
                identifiers,
                receipt);
    }

    /**
     * Never returns null. A payload that fails to parse yields a default entry with empty strings,
     * time 0 and no receipt, and that entry is sent and removed like any other.
     */
    @NonNull
    public static Transmittable fromJson(@NonNull final com.kochava.core.json.internal.f_2 objectJson) {
        try {
            return com.kochava.core.json.internal.g_2.a(objectJson, ReportEntry.class);
        } catch (@NonNull final JsonException e) {
            logger.c("buildWithJson failed, unable to parse json");
            return new ReportEntry();
        }
    }

    // Construct a complete object
    private ReportEntry(
            @NonNull final String packageName,
            @NonNull final String platform,
            final long timestampMillis,
            @NonNull final com.kochava.core.json.internal.f_2 identifiers,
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
        identifiers = com.kochava.core.json.internal.e_2.d();
        receipt = null;
    }

    /**
     * On serialization failure, returns the fallback from e_2.d() instead of throwing, so adding
     * to the queue still stores something.
     */
    @Override
    @NonNull
    public final com.kochava.core.json.internal.f_2 toJson() {
        try {
            return com.kochava.core.json.internal.g_2.c(this);
        } catch (@NonNull final JsonException e) {
            logger.c("toJson failed, unable to serialize object");
            return com.kochava.core.json.internal.e_2.d();
        }
    }

    /**
     * The Token header is added only when e_2.a(token) is false, the same check submitReceipt uses
     * to reject receipt data.
     */
    @NonNull
    @Override
    public final e.m.a.g.b.d_2 send(
            @NonNull final Context context,
            final int attempt,
            @NonNull final Uri deliveryUrl,
            @NonNull final String token) {
        e.m.a.g.b.b_2 transmitter = e.m.a.g.b.a.a(context, deliveryUrl,
                com.kochava.core.json.internal.c_2.a(toJson()));
        if (!e.m.a.l.a.e_2.a(token)) {
            // Send the token as a header when one is present
            transmitter.addHeader("Token", token);
        }
        return transmitter.a(attempt, this);
    }

    /**
     * The result depends only on whether the body was parsed. The attempt number and body content
     * are not read.
     */
    @NonNull
    @Override
    public final e.m.a.g.b.g_2 a(
            final int attemptNumber,
            final boolean bodyWasParsed,
            @NonNull final com.kochava.core.json.internal.d_2 bodyParsed) {
        if (!bodyWasParsed) {
            return e.m.a.g.b.f_2.d();
        }
        return e.m.a.g.b.f_2.e();
    }

}
