package entitlements.store;

import androidx.annotation.NonNull;

import app.sdk.core.log.internal.Logger;
import app.entitlements.ReceiptReporter;
import app.logging.LoggerProvider;

/**
 * Amazon App Store handling.
 */
public final class AmazonStore
        implements StoreHandler
{
    @NonNull
    private final static Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements", "AmazonAppStore");

    /**
     * Supplied by the creator; Entitlements passes its own lock so this store serializes with SDK
     * calls.
     */
    @NonNull
    private final Object lock;

    /**
     * Creates a new instance
     * @param lock A non-null lock object
     */
    private AmazonStore(@NonNull final Object lock) {
        this.lock = lock;
    }

    @NonNull
    public static AmazonStore create(@NonNull final Object lock) {
        return new AmazonStore(lock);
    }

    /**
     * Takes the shared lock, which orders this call with other SDK calls, but does nothing with
     * the session.
     */
    public final void onConfigReceived(final ReceiptReporter session) {
        synchronized (lock) {
            // Nothing is done with the controller here.
        }
    }
}
