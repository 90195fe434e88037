/*
 * Contract for a request that sends itself to a URL with an optional token and returns the network
 * response; ConfigJob calls it with its current attempt count.
 */
package entitlements.config;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.network.internal.NetworkResponseApi;

/**
 * An SDK request.
 */
public interface RequestSender
{
    @NonNull
    NetworkResponseApi send(@NonNull final Context context, final int attemptCount, @NonNull final Uri url, @Nullable final String token);
}
