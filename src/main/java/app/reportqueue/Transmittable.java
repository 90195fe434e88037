/*
 * A queued report as seen by the queue and the job: toJson gives the persisted form, and send
 * posts it to the delivery URL with an attempt number and a token.
 */
package app.reportqueue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.core.network.internal.NetworkResponseApi;

import com.kochava.core.json.internal.JsonObjectApi;

public interface Transmittable {
    @NonNull
    JsonObjectApi toJson();
    @NonNull
    NetworkResponseApi send(
            @NonNull final Context context,
            final int attemptNumber,
            @NonNull final Uri deliveryUrl,
            @NonNull final String token);
}
