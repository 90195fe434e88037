/*
 * Accepts raw receipt data and a signature, either of which may be null.
 */
package app.receipt;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

public interface ReceiptSink {
    @AnyThread
    void submitReceipt(@Nullable final String data, @Nullable final String signature);
}
