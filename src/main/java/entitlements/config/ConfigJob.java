/*
 * Fetches remote config on a worker thread. isJobNeedsToStart uses the saved config's received
 * time and refresh window to decide whether a fetch is due, and the start delay is zero.
 * doJobAction reads the saved config and sends a request to that config's URL with its token. On
 * failure it retries after the delay the response supplies. On success it parses the response,
 * saves it to the profile and passes the old and new configs to the listener, in that order.
 */
package entitlements.config;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskFailedException;

import app.sdk.core.job.internal.Job;
import app.sdk.core.job.internal.JobApi;
import app.sdk.core.job.internal.JobParams;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.network.internal.NetworkResponseApi;
import task.runner.TaskThread;
import app.sdk.core.util.internal.Clock;
import app.entitlements.ControllerParams;
import app.logging.LoggerProvider;
import app.profile.Profile;

public final class ConfigJob
        extends Job
{
    private static final Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements", "JobConfig");
    private final ControllerParams sdkConfig;
    /**
     * Profile holding the last saved config; read both for the start decision and for the URL and
     * token of each request.
     */
    private final Profile configStore;

    @NonNull
    private final ConfigListener listener;

    private ConfigJob(@NonNull final JobParams taskParams,
                     @NonNull final Profile configStore,
                     @NonNull final ControllerParams sdkConfig,
                     @NonNull final ConfigListener listener) {
        // Runs on the worker thread through the executor taken from the controller params.
        super(sdkConfig.getExecutor(), TaskThread.Worker, taskParams);
        this.configStore = configStore;
        this.sdkConfig = sdkConfig;
        this.listener = listener;
    }

    @NonNull
    public static JobApi create(@NonNull final JobParams taskParams,
                                                    @NonNull final Profile configStore,
                                                    @NonNull final ControllerParams sdkConfig,
                                                    @NonNull final ConfigListener listener) {
        return new ConfigJob(taskParams, configStore, sdkConfig, listener);
    }

    @Override
    protected final void doJobAction() throws TaskFailedException {
        // Read before sending, because its URL and token address the request and it is handed to
        // the listener as the old value.
        final ConfigResponse previousConfig = configStore.getConfig();

        // Arguments to create are positional; the attempt count goes to send so the network layer
        // can pass it back to the response handler.
        final NetworkResponseApi response = ConfigRequest.create(
                sdkConfig.getUserAgent(),
                sdkConfig.getAppGuid(),
                sdkConfig.getAppToken(),
                sdkConfig.getSourceStore().toJson())
                .send(
                        sdkConfig.getContext(),
                        getAttemptCount(),
                        previousConfig.getConfig().getUrl(),
                        previousConfig.getToken());

        //
        // If the job failed, re-queue and retry.
        // failAndRetry does not return, so the code below only runs on success.
        //

        logger.debug(response.getDescription());
        if (!response.isSuccess()) {
            logger.debug("Transmit failed, retrying after " + Clock.millisToSeconds(response.getRetryDelayMillis()) + " seconds");
            failAndRetry(response.getRetryDelayMillis());
        }

        logger.debug("Transmit succeeded");
        // buildFromResponse sets ready and stamps the current time, and that stamp is what
        // isJobNeedsToStart later compares against.
        ConfigResponse newConfig = ConfigResponseData.buildFromResponse(response.getData().asJsonObject());

        // Saved before notifying, so a listener that reads the profile sees the new config.
        configStore.updateConfig(newConfig);

        listener.onConfigChanged(previousConfig, newConfig);
    }

    @Override
    protected final long getJobStartDelayMillis() {
        return 0;
    }

    @Override
    protected final boolean isJobNeedsToStart() {
        // With the default refresh window (600 s and 3600 s), for a config received at T: fetched
        // 5 min ago gives false; fetched 20 min ago during this launch gives false; fetched 20 min
        // ago before this launch began gives true; fetched 2 h ago gives true. A default config
        // has T of 0 and so is always due.
        final ConfigResponse savedResponse = configStore.getConfig();

        long initialTimeRequestReceived = savedResponse.getReceivedTimeMillis();

        long refreshMaximum = savedResponse.getConfig().getRefreshMaximum();
        long refreshMinimum = savedResponse.getConfig().getRefreshMinimum();
        long currentTimeIsNow = Clock.currentTimeMillis();

        // True when the saved config arrived at or after this launch's start time from the params.
        boolean wasGatheredThisLaunch = initialTimeRequestReceived >= sdkConfig.getStartTimeMillis();

        // The minimum window blocks a fetch regardless of launch; the maximum window blocks it
        // only for a config fetched during this launch.
        if (refreshMinimum + initialTimeRequestReceived > currentTimeIsNow) {
            logger.debug("isJobNeedsToStart, false, within minimum refresh");
            return false;
        }

        if (refreshMaximum + initialTimeRequestReceived > currentTimeIsNow && wasGatheredThisLaunch) {
            logger.debug("isJobNeedsToStart, false, within maximum refresh and gathered this launch");
            return false;
        }


        logger.debug("isJobNeedsToStart, true");
        return true;
    }
}
