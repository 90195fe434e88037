/*
 * Coordinates receipt reporting. The constructor builds a throttle, an activity monitor, a
 * persisted profile, a config job and a report-transmit job, then loads the profile. Once loaded,
 * onProfileLoaded attaches the activity and queue listeners and starts the config job. When that
 * job completes, the throttle interval is taken from the config and the report job may start.
 * Receipts arrive through reportReceipt, become ReportEntry objects and are added to the profile's
 * report queue, whose Add events again try to start the report job. Every callback except
 * onUncaughtException synchronizes on this instance, so they run one at a time.
 */
package app.entitlements;

import android.app.Activity;

import androidx.annotation.NonNull;

import entitlements.config.ConfigJob;
import entitlements.config.ConfigListener;
import entitlements.config.ConfigResponse;
import app.logging.LoggerProvider;
import app.profile.EntitlementsProfile;
import app.profile.Profile;
import app.reportqueue.GooglePlayReceipt;
import app.reportqueue.Receipt;
import app.reportqueue.ReportEntry;
import app.reportqueue.ReportQueue;
import app.reportqueue.ReportQueueListener;
import app.reportqueue.ReportTransmitJob;
import app.reportqueue.Transmittable;
import app.sdk.core.job.internal.JobApi;
import app.sdk.core.job.internal.JobParams;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.util.internal.Clock;
import app.throttle.Throttle;
import app.throttle.ThrottleTimer;

import com.kochava.core.profile.internal.ProfileLoadedListener;

import e.m.a.a.a.ActivityMonitor;
import e.m.a.a.a.ActivityMonitorApi;
import e.m.a.a.a.ActivityMonitorListener;
import e.m.a.k.c.a.UncaughtExceptionListener;

import store.collection.StoreAction;

public final class EntitlementsController
        implements ReceiptReporter, JobParams, ActivityMonitorListener, ConfigListener,
        ReportQueueListener, ProfileLoadedListener, UncaughtExceptionListener {
    private static final Logger logger = LoggerProvider.getLogger().buildClassLogger(
            "Entitlements",
            "Controller"
    );
    private final ControllerParams params;
    /**
     * Throttle whose interval applyConfig sets; the report job evaluates it before each send.
     */
    private final Throttle identityStore;
    private final Profile profile;
    private final ActivityMonitorApi tracker;
    private final JobApi configJob;
    private final JobApi reportJob;

    @NonNull
    public static ReceiptReporter create(@NonNull final ControllerParams params) {
        return new EntitlementsController(params);
    }

    private EntitlementsController(@NonNull final ControllerParams params) {
        // Synchronized methods on this instance, such as onProfileLoaded reached through
        // profile.load, cannot run on another thread until this block ends, so they never see
        // unassigned fields.
        synchronized (this) {
            this.params = params;
            this.identityStore = ThrottleTimer.create();
            this.tracker = ActivityMonitor.create(
                    params.getContext(),
                    params.getExecutor()
            );
            this.profile = EntitlementsProfile.create(
                    params.getContext(),
                    params.getExecutor(),
                    params.getStartTimeMillis()
            );
            this.configJob = ConfigJob.create(
                    this,
                    profile,
                    params,
                    this
            );
            this.reportJob = ReportTransmitJob.create(
                    params.getExecutor(),
                    this,
                    params.getContext(),
                    profile,
                    identityStore
            );

            // Registers for uncaught exceptions from the dispatcher; onUncaughtException only logs
            // them.
            this.params.getExecutor().addUncaughtExceptionListener(this);
            // Loading comes last because onProfileLoaded starts configJob, which must already be
            // assigned.
            this.profile.load(this);
        }
    }

    /**
     * Drops the receipt with a warning when the queue is full, or when a ready config has
     * reporting turned off; before the config is ready, receipts are queued regardless of the
     * reporting flag. The profile getters may wait up to five seconds for the profile to finish
     * loading.
     */
    private void submitReceiptReport(@NonNull final Receipt receipt) {
        // Short circuit on safety checks
        if (profile.getReportQueue().isFull()) {
            logger.warn("reportReceipt failed, report queue is full");
            return;
        }

        if (profile.getConfig().isReady() && !profile.getConfig().getReporting().isEnabled()) {
            logger.warn("reportReceipt failed, reporting is disabled");
            return;
        }

        // Create object
        final Transmittable entry = ReportEntry.create(
                params.getUserAgent(),
                params.getAppGuid(),
                Clock.currentTimeMillis(),
                params.getSourceStore().toJson(),
                receipt
        );

        // Queue the report
        profile.getReportQueue().add(entry);
    }

    /**
     * Each completed config job refreshes the throttle interval from the request delay in the
     * latest config.
     */
    private void applyConfig() {
        final ConfigResponse config = profile.getConfig();

        identityStore.setInterval(config.getNetworking().getRequestDelay());
    }

    /**
     * Report sending waits until the config job has completed, because the report job reads the
     * delivery URL, token and reporting flag from the config; the report job itself decides
     * whether it is ready.
     */
    private void startReportJobIfNeeded() {
        if (!configJob.isCompleted()) {
            return;
        }

        if (reportJob.isReadyToStart()) {
            reportJob.start();
        }
    }

    @Override
    public final synchronized void onProfileLoaded() {
        logger.debug("onProfileLoaded");

        // Listeners are attached only after loading, since the profile's report queue is not set
        // until loadProfile has run.
        tracker.addListener(this);
        profile.getReportQueue().addListener(EntitlementsController.this);
        configJob.start();
    }

    @Override
    public final synchronized void onActivityResumed(@NonNull final Activity activity) {}

    @Override
    public final synchronized void onJobCompleted(
            @NonNull final JobApi job,
            final boolean success) {
        logger.trace("onJobCompleted, job: " + job.getClass().getName() +
                " success: " + success);
        // Only the config job triggers follow-up work; completion of the report job is only
        // logged.
        if (job == configJob) {
            applyConfig();
            startReportJobIfNeeded();
        }
    }

    @Override
    public final void onUncaughtException(
            @NonNull final Thread thread,
            @NonNull final Throwable throwable) {
        logger.error("UncaughtException, " + thread.getName());
        logger.exception(throwable);
    }

    /**
     * True may restart the config job if configJob.isReadyToStart() allows it. False only retries
     * starting the report job.
     */
    @Override
    public final synchronized void onActivityActiveChanged(final boolean isEnabled) {
        if (isEnabled) {
            if (configJob.isReadyToStart()) {
                configJob.start();
            }
        } else {
            startReportJobIfNeeded();
        }
    }

    @Override
    public final synchronized void onConfigChanged(
            @NonNull final ConfigResponse oldConfig,
            @NonNull final ConfigResponse newConfig) {
        // Drop queued reports when reporting is disabled
        if (!newConfig.getReporting().isEnabled()) {
            profile.getReportQueue().clear();
        }
    }

    @Override
    public final synchronized void onQueueChanged(
            @NonNull final ReportQueue store,
            @NonNull final StoreAction action) {
        // Only Add events retry the report job; any other store action returns early.
        switch (action) {
            case Add:
                break;

            default:
                return;
        }

        startReportJobIfNeeded();
    }

    @Override
    public final synchronized void reportReceipt(
            @NonNull final String data,
            @NonNull final String signature) {
        // The raw data and signature are wrapped as a Google Play receipt before the queue checks
        // in submitReceiptReport run.
        submitReceiptReport(GooglePlayReceipt.create(data, signature));
    }
}
