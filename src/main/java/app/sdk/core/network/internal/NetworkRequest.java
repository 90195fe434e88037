/*
 * Sends one JSON body by HTTP POST to a fixed url, with headers added beforehand, and turns the
 * outcome into a NetworkResponse. transmit opens a new connection on every call, reads the body
 * from the input or the error stream and parses it. The caller's NetworkResponseHandler gives the
 * success verdict, and transmit also works out the backoff delay before the next attempt. Calls on
 * one instance are serialized by its monitor, so headers cannot change while a send is in
 * progress.
 */
package app.sdk.core.network.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonElement;
import com.kochava.core.json.internal.JsonElementApi;
import com.kochava.core.json.internal.JsonType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.sdk.core.util.internal.Clock;

/**
 * A JSON POST. A failed attempt is retried after a delay that doubles with each attempt, from one
 * second up to five minutes.
 */
public final class NetworkRequest implements NetworkRequestApi {
    /**
     * Used for both the connect wait and the read wait, and each of those waits gives up after 30
     * seconds.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final long RETRY_DELAY_MAX_MILLIS = 300000L;

    @NonNull
    private final Uri url;
    @NonNull
    private final JsonElementApi body;
    @NonNull
    private final Map<String, String> headers = new LinkedHashMap<>();

    private NetworkRequest(@NonNull final Uri url, @NonNull final JsonElementApi body) {
        this.url = url;
        this.body = body;
    }

    @NonNull
    public static NetworkRequestApi build(@NonNull final Context context, @NonNull final Uri url,
                                          @NonNull final JsonElementApi body) {
        return new NetworkRequest(url, body);
    }

    @Override
    public final synchronized void addHeader(@NonNull final String key, @NonNull final String value) {
        // A later put with the same key replaces the earlier value.
        headers.put(key, value);
    }

    @NonNull
    @Override
    public final synchronized NetworkResponseApi transmit(final int attemptCount,
                                                          @NonNull final NetworkResponseHandler handler) {
        // Measured on the monotonic clock, so changes to the wall clock do not affect the duration
        // shown in the description.
        final long startMillis = Clock.elapsedMillis();
        // Stays -1 when no response code arrived, and the 2xx check below treats that as failure.
        int status = -1;
        String responseText = null;
        String error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            for (final Map.Entry<String, String> header : headers.entrySet()) {
                // Set after the default Content-Type, so a header of the same name replaces it.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            // For codes of 400 and above, the body comes on the error stream. That stream is null
            // when the server sent no body, which leaves responseText null.
            final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseText = in != null ? readAll(in) : null;
        } catch (@NonNull final IOException | IllegalArgumentException e) {
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        final JsonElementApi data = JsonElement.fromString(responseText);
        // A 2xx whose body is not valid JSON still counts as a failure here. The handler receives
        // this flag, but only its answer decides success.
        final boolean isOverallSuccess = status >= 200 && status < 300 && data.getType() != JsonType.Invalid;
        final boolean success = handler.onResponse(attemptCount, isOverallSuccess, data).isSuccess();
        // Starts at 1 s, doubles with each attempt and stops at five minutes. Attempt 1 gives
        // 1000, attempt 3 gives 4000 and attempt 9 gives 256000; attempt 10 would give 512000 and
        // is cut to 300000. An attempt of 0 or below counts as 1, and the shift stops at 20 so
        // that large counts cannot overflow.
        final long retryDelayMillis = Math.min(1000L << Math.min(Math.max(attemptCount - 1, 0), 20), RETRY_DELAY_MAX_MILLIS);
        final String description = "POST " + url + ", attempt " + attemptCount
                + (error != null ? ", error " + error : ", status " + status)
                + ", " + (Clock.elapsedMillis() - startMillis) + " ms, " + (success ? "succeeded" : "failed");
        return NetworkResponse.build(success, retryDelayMillis, data, description);
    }

    @NonNull
    private static String readAll(@NonNull final InputStream in) throws IOException {
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The 4 KiB chunks are collected first and decoded once, so a multi-byte UTF-8
            // character split across two reads still decodes correctly. The try closes the stream.
            return out.toString("UTF-8");
        }
    }
}
