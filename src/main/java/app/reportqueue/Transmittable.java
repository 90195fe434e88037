package app.reportqueue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * A queued item that serializes itself for storage and sends itself to a delivery URL with a
 * token.
 */
public interface Transmittable {
    @NonNull
    com.kochava.core.json.internal.f_2 toJson();
    @NonNull
    e.m.a.g.b.d_2 send(
            @NonNull final Context context,
            final int attemptNumber,
            @NonNull final Uri deliveryUrl,
            @NonNull final String token);
}
