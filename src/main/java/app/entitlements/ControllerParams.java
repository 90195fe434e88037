/*
 * Read-only inputs the entitlements controller needs: the Android context, app token and guid,
 * user agent, dispatcher, identity registry and a start time in milliseconds.
 */
package app.entitlements;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.identity.internal.IdentityRegistryApi;
import app.sdk.core.task.manager.internal.Dispatcher;

public interface ControllerParams {
    @NonNull
    Context getContext();
    @NonNull
    String getAppToken();
    @NonNull
    String getAppGuid();
    @NonNull
    String getUserAgent();
    @NonNull
    Dispatcher getExecutor();
    @NonNull
    IdentityRegistryApi getSourceStore();
    long getStartTimeMillis();
}
