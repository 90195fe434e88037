/*
 * Worker-thread job that drains the report queue from its head, one entry per loop pass. Each pass
 * evaluates the throttle and reads the head entry. It then sends the entry unless the config marks
 * the SDK disabled, and removes it only after success or that skip. A failed send or a waiting
 * throttle ends the run through failAndRetry and leaves the entry queued. isJobNeedsToStart
 * decides whether a run happens at all.
 */
package app.reportqueue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskFailedException;

import entitlements.config.ConfigResponse;
import app.logging.LoggerProvider;
import app.profile.Profile;
import app.sdk.core.job.internal.Job;
import app.sdk.core.job.internal.JobApi;
import app.sdk.core.job.internal.JobParams;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.network.internal.NetworkResponseApi;
import app.sdk.core.task.manager.internal.Dispatcher;
import app.sdk.core.util.internal.Clock;
import app.throttle.Throttle;
import app.throttle.ThrottleState;

import task.runner.TaskThread;

public final class ReportTransmitJob extends Job {
    private static final Logger logger = LoggerProvider.getLogger().buildClassLogger(
            "Entitlements",
            "JobReportQueue"
    );
    @NonNull
    private final Context context;
    @NonNull
    private final Throttle identityStore;
    @NonNull
    private final Profile profile;

    @NonNull
    public static JobApi create(
            @NonNull final Dispatcher dispatcher,
            @NonNull final JobParams listener,
            @NonNull final Context context,
            @NonNull final Profile profile,
            @NonNull final Throttle identityStore) {
        return new ReportTransmitJob(dispatcher, listener, context, profile, identityStore);
    }

    private ReportTransmitJob(
            @NonNull final Dispatcher executor,
            @NonNull final JobParams listener,
            @NonNull final Context context,
            @NonNull final Profile profile,
            @NonNull final Throttle identityStore) {
        // Runs on the worker thread and reports to the given listener, which the controller
        // supplies as itself.
        super(executor, TaskThread.Worker, listener);
        this.context = context;
        this.profile = profile;
        this.identityStore = identityStore;
    }

    @Override
    protected final void doJobAction()
            throws TaskFailedException {
        // Pre-fetch any required references
        final ConfigResponse config =
                profile.getConfig();
        // The config and URL are read once per run, so a config update during the loop takes
        // effect only from the next run.
        final Uri deliveryUrl =
                config.getReporting().getUrl();
        final ReportQueue reportQueue =
                profile.getReportQueue();

        // The loop exits normally on an empty queue or a null head; throttle or send failures
        // return after a fail call instead.
        while (true) {
            /*
                Capture the queue size during the loop.
                This listener should clear the queue if reporting is disabled.
             */
            if (reportQueue.length() <= 0) {
                // No work
                break;
            }

            // When isBlocked() is false, nothing is sent in this run: a waiting state retries
            // after delayMillis, and otherwise the job completes as failed. Only a true
            // isBlocked() lets the code go on to send.
            final ThrottleState throttleState = identityStore.evaluate();
            if (!throttleState.isBlocked()) {
                if (throttleState.isWaiting()) {
                    // Rate limited, wait
                    logger.debug("Rate limited, transmitting after " +
                            Clock.millisToSeconds(throttleState.delayMillis()) + " seconds"
                    );
                    failAndRetry(throttleState.delayMillis());
                    return;
                }
                logger.debug("Rate limited, transmitting " +
                        "disabled");

                // Rate limited & disabled, abort.
                failAndComplete();
                return;
            }

            // Pull the next report, abort if invalid
            final Transmittable entry = reportQueue.get();
            // A null head while length is above zero ends the run without removing anything, so
            // the next run reads the same head again.
            if (entry == null) {
                logger.debug("Failed to retrieve report entry " +
                        "from queue, aborting");
                break;
            }

            /*
                If the SDK is disabled, assume that the request succeeded.
             */
            if (config.isSdkDisabled()) {
                // The entry is still removed below, so a disabled SDK discards queued reports
                // without sending them.
                logger.debug("Transmit auto completed as SDK is disabled.");
            } else {
                // Transmit the report
                final NetworkResponseApi sendResponse = entry.send(
                        context,
                        getAttemptCount(),
                        deliveryUrl,
                        config.getToken()
                );
                logger.debug(sendResponse.getDescription());

                if (!sendResponse.isSuccess()) {
                    // Failed to transmit, retry after some time.
                    logger.debug("Transmit failed, retrying after " +
                            Clock.millisToSeconds(sendResponse.getRetryDelayMillis()) + " seconds"
                    );
                    // The entry stays at the head and the attempt count is not reset here, so the
                    // retry resends the same entry.
                    failAndRetry(sendResponse.getRetryDelayMillis());
                    return;
                }
            }

            // Transmit succeeded, complete the specific action, remove the entry and pop the queue
            logger.debug("Transmit succeeded");

            // Resetting after each success counts the next entry's attempts from the start,
            // instead of continuing the previous entry's count.
            resetAttemptCount();

            // Removal happens only after a success or an SDK-disabled skip, so a failed send never
            // drops an entry.
            reportQueue.remove();
        }
    }

    @Override
    protected final long getJobStartDelayMillis() {
        // Zero delay: the job may run as soon as it is started.
        return 0L;
    }

    /**
     * Starts only when config has been received at least once (received time above zero),
     * reporting is enabled, the URL is not Uri.EMPTY, the queue has entries and
     * identityStore.isDisabled() is false.
     */
    @Override
    protected final boolean isJobNeedsToStart() {
        final ConfigResponse config = profile.getConfig();
        final boolean hasBeenSynced = config.getReceivedTimeMillis() > 0;
        final boolean serviceEnabled = config.getReporting().isEnabled();
        final boolean hasUrl =
                !Uri.EMPTY.equals(config.getReporting().getUrl());
        final boolean queueEmpty = profile.getReportQueue().length() == 0;
        // The throttle's isDisabled check here is separate from the evaluate call in doJobAction,
        // which can still end a run early.
        final boolean isThrottled = identityStore.isDisabled();
        final boolean needsToStart = hasBeenSynced &&
                serviceEnabled &&
                hasUrl &&
                !queueEmpty &&
                !isThrottled;
        logger.debug("isJobNeedsToStart, " +
                needsToStart
        );
        return needsToStart;
    }
}
