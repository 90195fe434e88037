package app.reportqueue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskFailedException;

import entitlements.config.ConfigResponse;
import app.logging.LoggerProvider;
import app.profile.Profile;

/**
 * Delivers queued reports one at a time from the head of the queue. Each entry is removed only
 * after it is sent or skipped because the SDK is disabled.
 */
public final class ReportTransmitJob extends e.m.a.d.a.a {
    private static final e.m.a.f.a.a logger = LoggerProvider.getLogger().a(
            "Entitlements",
            "JobReportQueue"
    );
    @NonNull
    private final Context context;
    @NonNull
    private final e.m.a.i.a.b_2 identityStore;
    @NonNull
    private final Profile profile;

    @NonNull
    public static e.m.a.d.a.b_2 create(
            @NonNull final e.m.a.k.c.a.b_2 dispatcher,
            @NonNull final e.m.a.d.a.c_2 listener,
            @NonNull final Context context,
            @NonNull final Profile profile,
            @NonNull final e.m.a.i.a.b_2 identityStore) {
        return new ReportTransmitJob(dispatcher, listener, context, profile, identityStore);
    }

    private ReportTransmitJob(
            @NonNull final e.m.a.k.c.a.b_2 executor,
            @NonNull final e.m.a.d.a.c_2 listener,
            @NonNull final Context context,
            @NonNull final Profile profile,
            @NonNull final e.m.a.i.a.b_2 identityStore) {
        super(executor, e.m.a.k.b.e_2.Worker, listener);
        this.context = context;
        this.profile = profile;
        this.identityStore = identityStore;
    }

    /**
     * Config, URL and queue are read once per run, so a config change during a run applies from
     * the next run.
     */
    @Override
    protected final void e()
            throws TaskFailedException {
        // Pre-fetch any required references
        final ConfigResponse config =
                profile.getConfig();
        final Uri deliveryUrl =
                config.getReporting().getUrl();
        final ReportQueue reportQueue =
                profile.getReportQueue();

        // The loop ends when the queue is empty or an entry cannot be read. Throttling or a failed
        // send returns early and leaves the entry queued.
        while (true) {
            /*
                Capture the queue size during the loop.
                This listener should clear the queue if reporting is disabled.
             */
            if (reportQueue.length() <= 0) {
                // No work
                break;
            }

            final e.m.a.i.a.d_2 throttleState = identityStore.b();
            if (!throttleState.a()) {
                if (throttleState.b()) {
                    // Rate limited, wait
                    logger.a("Rate limited, transmitting after " +
                            e.m.a.l.a.f_2.a(throttleState.c()) + " seconds"
                    );
                    // Returns without removing the entry, so the same entry is tried first next
                    // time.
                    a(throttleState.c());
                    return;
                }
                logger.a("Rate limited, transmitting " +
                        "disabled");

                // Rate limited & disabled, abort.
                f();
                return;
            }

            // Pull the next report, abort if invalid
            final Transmittable entry = reportQueue.get();
            // A null entry ends this run and leaves the queue untouched.
            if (entry == null) {
                logger.a("Failed to retrieve report entry " +
                        "from queue, aborting");
                break;
            }

            /*
                If the SDK is disabled, assume that the request succeeded.
             */
            if (config.isSdkDisabled()) {
                // The entry is still removed below, so reports are discarded rather than held
                // while the SDK is disabled.
                logger.a("Transmit auto completed as SDK is disabled.");
            } else {
                // Transmit the report
                final e.m.a.g.a.a.d_2 sendResponse = entry.send(
                        context,
                        g(),
                        deliveryUrl,
                        config.getToken()
                );
                logger.a(sendResponse.d());

                if (!sendResponse.b()) {
                    // Failed to transmit, retry after some time.
                    logger.a("Transmit failed, retrying after " +
                            e.m.a.l.a.f_2.a(sendResponse.a()) + " seconds"
                    );
                    // Nothing is removed on failure. The entry stays at the head of the queue.
                    a(sendResponse.a());
                    return;
                }
            }

            // Transmit succeeded, complete the specific action, remove the entry and pop the queue
            logger.a("Transmit succeeded");

            l();

            // Removal happens only after success or a skip, so this loop never drops an unsent
            // entry.
            reportQueue.remove();
        }
    }

    @Override
    protected final long h() {
        return 0L;
    }

    /**
     * Starts only when config has been received at least once (received time above zero),
     * reporting is enabled, the URL is not Uri.EMPTY, the queue has entries and identityStore.a()
     * is false.
     */
    @Override
    protected final boolean i() {
        final ConfigResponse config = profile.getConfig();
        final boolean hasBeenSynced = config.getReceivedTimeMillis() > 0;
        final boolean serviceEnabled = config.getReporting().isEnabled();
        final boolean hasUrl =
                !Uri.EMPTY.equals(config.getReporting().getUrl());
        final boolean queueEmpty = profile.getReportQueue().length() == 0;
        final boolean isThrottled = identityStore.a();
        final boolean needsToStart = hasBeenSynced &&
                serviceEnabled &&
                hasUrl &&
                !queueEmpty &&
                !isThrottled;
        logger.a("isJobNeedsToStart, " +
                needsToStart
        );
        return needsToStart;
    }
}
