package app.entitlements;

import androidx.annotation.NonNull;

/**
 * Takes one Google Play receipt. The controller implements this and queues the receipt for
 * delivery.
 */
public interface ReceiptReporter {
    /**
     * Queues a Google Play Store receipt for reporting.
     *
     * @param data      Google Play Store receipt data
     * @param signature Receipt signature
     */
    void reportReceipt(@NonNull final String data, @NonNull final String signature);
}
