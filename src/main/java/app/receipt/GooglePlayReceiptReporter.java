/*
 * Validates incoming receipts and forwards them to the ReceiptReporter that setController installs
 * later. The lock object comes from the creator, so setController and submitReceipt are serialized
 * with anything else the creator guards with it. Receipts with null or blank data or signature, or
 * arriving before a controller is set, are dropped with a warning.
 */
package app.receipt;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.entitlements.ReceiptReporter;
import app.logging.LoggerProvider;
import app.sdk.core.log.internal.Logger;
import app.sdk.core.util.internal.TextUtil;

public final class GooglePlayReceiptReporter implements ReceiptSink {
    private static final Logger logger = LoggerProvider.getLogger().buildClassLogger("Entitlements",
            "GooglePlayStore"
    );
    @NonNull
    private final Object lock;
    @Nullable
    private ReceiptReporter controller = null;

    @AnyThread
    @NonNull
    public static GooglePlayReceiptReporter create(@NonNull final Object lock) {
        return new GooglePlayReceiptReporter(lock);
    }

    private GooglePlayReceiptReporter(@NonNull Object lock) {
        this.lock = lock;
    }

    @AnyThread
    public final void setController(@NonNull final ReceiptReporter controller) {
        synchronized (lock) {
            this.controller = controller;
        }
    }

    @Override
    @AnyThread
    public final void submitReceipt(
            @Nullable final String data,
            @Nullable final String signature) {
        synchronized (lock) {
            // Validate data integrity
            if (TextUtil.isNullOrBlank(data) || TextUtil.isNullOrBlank(signature)) {
                logger.warn("reportReceipt failed, invalid data or signature");
                return;
            }

            // Validate the SDK has been started
            if (this.controller == null) {
                logger.warn("reportReceipt failed, SDK not started");
                return;
            }

            // Forward to the controller
            logger.info("reportReceipt");
            // Any throwable from the controller is logged and swallowed, so submitReceipt never
            // throws it to its caller.
            try {
                this.controller.reportReceipt(data, signature);
            } catch (Throwable t) {
                logger.error("reportReceipt failed, unknown error occurred");
                logger.exception(t);
            }
        }
    }
}
