package app.entitlements;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Inputs the controller needs to build its profile, jobs and report entries.
 */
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
    e.m.a.k.c.a.b_2 getExecutor();
    @NonNull
    e.m.a.c.a.b_2 getSourceStore();
    long getStartTimeMillis();
}
