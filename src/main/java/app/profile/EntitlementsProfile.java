package app.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import entitlements.config.ConfigResponse;
import entitlements.config.ConfigResponseData;
import app.reportqueue.ReportQueue;
import app.reportqueue.ReportQueueImpl;
import app.sdk.core.task.manager.internal.Dispatcher;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.profile.internal.BaseProfile;
import com.kochava.core.profile.internal.ProfileLoadException;

import store.prefs.PrefsAccessor;
import store.prefs.PrefsStore;

/**
 * Persistent profile holding config, report queue and start counters. loadProfile() fills them, and
 * they are replaced together under this object's lock.
 */
public final class EntitlementsProfile extends BaseProfile
        implements Profile {
    private final long startTimeMillis;
    @Nullable
    private PrefsAccessor storage = null;
    @Nullable
    private ReportQueue reportQueue = null;
    /**
     * Non-null starting config, so getConfig has a value before loadProfile() replaces it.
     */
    @NonNull
    private ConfigResponse config =
            ConfigResponseData.buildFromJson(JsonObject.build());

    @NonNull
    public static Profile create(
            @NonNull final Context context,
            @NonNull final Dispatcher executor,
            final long startTimeMillis) {
        return new EntitlementsProfile(context, executor, startTimeMillis);
    }

    private EntitlementsProfile(
            @NonNull final Context context,
            @NonNull final Dispatcher executor,
            final long startTimeMillis) {
        super(context, executor);
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    @NonNull
    public final ConfigResponse getConfig() throws ProfileLoadException {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return config;
        }
    }

    @Override
    @NonNull
    public final ReportQueue getReportQueue() throws ProfileLoadException {
        waitUntilLoaded(5000L);
        synchronized (this) {
            return reportQueue;
        }
    }

    /**
     * Replaces the config in memory and writes it under config_response, which loadProfile() reads
     * back on the next load.
     */
    @Override
    public final void updateConfig(@NonNull final ConfigResponse config)
            throws ProfileLoadException {
        waitUntilLoaded(5000L);
        synchronized (this) {
            this.config = config;
            this.storage.putJson("config_response", this.config.toJson());
        }
    }

    @Override
    protected final void loadProfile() {
        // When no start_count is stored, the default 0 is used, so the first load records 1. A
        // stored 4 becomes 5.
        final PrefsAccessor storage =
                PrefsStore.create(context, dispatcher, "com.kochava.entitlements" +
                        ".entitlements.profile");
        // The report queue is created with a maximum of 100 entries.
        final ReportQueue reportQueue = ReportQueueImpl.create(
                context,
                dispatcher,
                "com.kochava.entitlements.entitlements.profile.reportqueue",
                100);

        // Capture the time of the first ever application start for the install
        storage.putLong("first_start_time_millis",
                storage.getLong("first_start_time_millis", Long.valueOf(startTimeMillis)).longValue()
        );

        // Capture the number of times that the application has started
        storage.putLong(
                "start_count",
                storage.getLong("start_count", Long.valueOf(0L)).longValue() + 1L
        );

        // Read back from what updateConfig stored, so a previously received config survives
        // restarts.
        final ConfigResponse config =
                ConfigResponseData.buildFromJson(storage.getJson("config_response", true));

        // Storage, queue and config are assigned in one locked block, so readers see all three
        // from the same load.
        synchronized (this) {
            this.storage = storage;
            this.reportQueue = reportQueue;
            this.config = config;
        }
    }
}
