/*
 * Immutable holder of the values the entitlements controller is built from. The static create
 * method is the only way to obtain one, because the constructor is private. Every field is final
 * and set once in that constructor, and each getter returns its field unchanged.
 */
package app.entitlements;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.identity.internal.IdentityRegistryApi;
import app.sdk.core.task.manager.internal.Dispatcher;

/**
 * Because the fields are final, other threads see them fully set once the constructor returns,
 * with no locking needed; the controller hands this object to its config job.
 */
public final class DefaultControllerParams implements ControllerParams {
    @NonNull
    private final Context context;
    @NonNull
    private final String appToken;
    @NonNull
    private final String appGuid;
    @NonNull
    private final String userAgent;
    @NonNull
    private final Dispatcher executor;
    @NonNull
    private final IdentityRegistryApi sourceStore;
    /**
     * Start time in milliseconds; EntitlementsProfile records it as first_start_time_millis only
     * when no earlier value is stored.
     */
    private final long startTimeMillis;

    /**
     * Returns the interface type, so callers see only ControllerParams and not this class.
     */
    @NonNull
    public static ControllerParams create(
            final long startTimeMillis,
            final long bootTimeMillis,
            @NonNull final Context context,
            @NonNull final String appToken,
            @NonNull final String appGuid,
            @NonNull final String userAgent,
            @NonNull final Dispatcher executor,
            @NonNull final IdentityRegistryApi sourceStore) {
        return new DefaultControllerParams(
                startTimeMillis,
                bootTimeMillis,
                context,
                appToken,
                appGuid,
                userAgent,
                executor,
                sourceStore
        );
    }

    private DefaultControllerParams(
            final long startTimeMillis,
            final long bootTimeMillis,
            @NonNull final Context context,
            @NonNull final String appToken,
            @NonNull final String appGuid,
            @NonNull final String userAgent,
            @NonNull final Dispatcher executor,
            @NonNull final IdentityRegistryApi sourceStore) {
        this.startTimeMillis = startTimeMillis;
        this.context = context;
        this.appToken = appToken;
        this.appGuid = appGuid;
        this.userAgent = userAgent;
        // This dispatcher is passed by the controller to the activity monitor, profile and report
        // job, so their work runs through it.
        this.executor = executor;
        this.sourceStore = sourceStore;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    @NonNull
    public String getAppToken() {
        return appToken;
    }

    @Override
    @NonNull
    public String getAppGuid() {
        return appGuid;
    }

    @Override
    @NonNull
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    @NonNull
    public Dispatcher getExecutor() {
        return executor;
    }

    @Override
    @NonNull
    public IdentityRegistryApi getSourceStore() {
        return sourceStore;
    }

    @Override
    public long getStartTimeMillis() {
        return startTimeMillis;
    }
}
