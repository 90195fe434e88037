/*
 * Callback for report queue changes, carrying the queue and the store action that occurred.
 */
package app.reportqueue;

import androidx.annotation.NonNull;

import store.collection.StoreAction;

public interface ReportQueueListener {
     void onQueueChanged(
             @NonNull final ReportQueue store,
             @NonNull final StoreAction action
     );
}
