/*
 * Exposes the SDK through a lazily created singleton whose identity, start and instance-creation
 * paths all synchronize on one static lock, which is also handed to both store objects. Callers
 * register at least one identity, then call start from the primary process. start checks its
 * preconditions in order and returns after logging at the first failure. When all pass, it builds
 * controller params from the start time, the application context, the version and the package
 * name. It then creates the controller and hands it to the receipt reporter returned by getState
 * and to the second store.
 */
package entitlements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.identity.internal.IdentityRegistry;
import app.sdk.core.identity.internal.IdentityRegistryApi;
import app.sdk.core.log.internal.Logger;
import app.process.ProcessMatcher;
import app.sdk.core.task.manager.internal.Dispatcher;
import app.sdk.core.util.internal.Clock;
import app.entitlements.ControllerParams;
import app.entitlements.DefaultControllerParams;
import app.entitlements.EntitlementsController;
import app.entitlements.ReceiptReporter;
import app.logging.LoggerProvider;
import app.receipt.GooglePlayReceiptReporter;
import app.receipt.ReceiptSink;
import entitlements.store.AmazonStore;
import app.sdk.entitlements.task.internal.DispatcherProvider;

/**
 * Entitlements SDK for the Android platform.
 */
public final class Entitlements
        implements EntitlementsApi
{
    @NonNull
    private final static Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements", "Entitlements");

    /**
     * Guards singleton creation, the identity registry and session, and is passed into both store
     * objects at construction so their synchronized sections exclude these methods too.
     */
    @NonNull
    private final static Object lock = new Object();

    @Nullable
    private static EntitlementsApi instance = null;

    /**
     * Returned as the ReceiptSink by getState, and given the controller, or null, at the end of a
     * start call that passes validation.
     */
    @NonNull
    private final GooglePlayReceiptReporter stateStore = GooglePlayReceiptReporter.create(lock);
    @NonNull
    private final AmazonStore amazonStore = AmazonStore.create(lock);
    @NonNull
    private final Dispatcher dispatcher = DispatcherProvider.getDispatcher();
    /**
     * start fails until this holds at least one identity; it is also handed to the controller
     * params, so a later call to these methods acts on the registry the params received.
     */
    @NonNull
    private final IdentityRegistryApi identities = IdentityRegistry.create(dispatcher, 100, 128);

    /**
     * Stays null until controller creation succeeds; a non-null value makes later start calls
     * return early. If creation throws, it stays null, so a later start call is not stopped as
     * already started.
     */
    @Nullable
    private ReceiptReporter session = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private Entitlements() { }

    /**
     * Provides SDK access.
     *
     * @return {@link EntitlementsApi}
     */
    @NonNull
    public static EntitlementsApi getInstance() {
        // The unlocked first check avoids taking the lock once the instance exists; the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Entitlements();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the SDK version.
     *
     * @return The SDK version.
     */
    @NonNull
    public final String getSdkVersion() {
        // Fixed string; start logs it and passes it into the controller params.
        return "AndroidEntitlements 1.0.0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void registerIdentity(@Nullable final String identityKey, @Nullable final String identityValue) {
        synchronized (lock) {
            // A false return from the registry is only logged; the caller gets no status and no
            // exception.
            if (!identities.registerIdentity(identityKey, identityValue)) {
                logger.warn("registerIdentity failed, unable to register identity");
            }

            // Checked after every call, so the info line is logged even when this registration was
            // rejected because the limit was already reached.
            if (identities.isMaxIdentitiesRegistered()) {
                logger.info("registerIdentity, maximum number of identities registered");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unregisterIdentity(@Nullable final String identityKey) {
        synchronized (lock) {
            if (!identities.unregisterIdentity(identityKey)) {
                logger.warn("unregisterIdentity failed, unable to unregister identity");
            }

            // Once this is true, start fails with the no-identities error until another identity
            // is registered.
            if (!identities.hasIdentities()) {
                logger.info("All identities have been removed, register another identity for full functionality.");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final ReceiptSink getState() {
        // Returns the same object on every call, whether or not start has run; before start it has
        // not been given a controller by this class.
        return stateStore;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public final void start(@Nullable final Context context) {
        synchronized (lock) {
            // JELLY_BEAN is API 16. Each check below logs and returns without touching session, so
            // a failed call can simply be repeated.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                logger.error("start failed, API 16+ required");
                return;
            }

            // The application context, not the passed context, is used for the process check and
            // the controller params, so it must be present as well.
            if (context == null || context.getApplicationContext() == null) {
                logger.error("start failed, invalid context");
                return;
            }

            if (!identities.hasIdentities()) {
                logger.error("start failed, no registered identities");
                return;
            }

            // Returns early when the matcher rejects the application context, which the log
            // reports as not running in the primary process.
            if (!ProcessMatcher.getInstance().matches(context.getApplicationContext())) {
                logger.warn("start failed, not running in the primary process");
                return;
            }

            // Comes after validation, so a repeated call with a bad context logs that validation
            // error rather than already started.
            if (session != null) {
                logger.warn("start failed, already started");
                return;
            }

            // Wall-clock and elapsed times are taken together as the reference point for this
            // launch and go in as the first two params.
            final long startMillis = Clock.currentTimeMillis();
            final long elapsedMillis = Clock.elapsedMillis();
            final Context packageContext = context.getApplicationContext();
            final String sdkVersion = getSdkVersion();
            final String packageName = packageContext.getPackageName();

            //
            // Configuration
            //

            final ControllerParams config = DefaultControllerParams.create(startMillis,
                                                                           elapsedMillis,
                                                                           packageContext,
                                                                           getSdkVersion(),
                                                                           "android",
                                                                           packageName,
                                                                           dispatcher,
                                                                           identities);

            //
            // Logger setup
            //

            logger.info("start, sdkVersion: " + sdkVersion);
            logger.trace("!SDK-VERSION-STRING!:com.kochava.entitlements:entitlements:release:1.0.0");

            //
            // SDK content
            //

            try {
                // Any Throwable from creation is caught and logged, and session keeps its previous
                // null value.
                session = EntitlementsController.create(config);
            } catch (@NonNull final Throwable ex) {
                logger.error("start failed, unknown error occurred");
                logger.exception(ex);
            }

            // Runs whether or not creation succeeded, so after a failure both stores are handed
            // null.
            stateStore.setController(session);
            // The receiving method only enters the shared lock with the controller.
            amazonStore.onConfigReceived(session);
        }
    }
}
