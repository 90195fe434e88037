/*
 * Report queue backed by a persisted StoreList of JSON strings. add serializes a Transmittable
 * with toJson, get parses the head back through ReportEntry.fromJson, and the other calls pass
 * straight to the store. The instance subscribes to the store once, on the first addListener call,
 * and forwards each change to its own listeners as onQueueChanged.
 */
package app.reportqueue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.task.manager.internal.Dispatcher;

import com.kochava.core.json.internal.JsonObject;

import e.m.a.j.b.a.PrefsStoreList;

import store.collection.StoreAction;
import store.collection.StoreList;
import store.collection.StoreListener;

public final class ReportQueueImpl implements ReportQueue, StoreListener {
    @NonNull
    private final List<ReportQueueListener> listeners = new ArrayList<>();
    @NonNull
    private final StoreList store;
    /**
     * Prevents subscribing to the store twice; it only changes inside synchronized addListener.
     */
    private boolean registered = false;

    /**
     * Creates a report queue.
     *
     * @param context    Valid context, non-{@code null}
     * @param executor   The executor to operate on, non-{@code null}
     * @param identifier Unique name of the store, non-{@code null}
     * @param maxSize    Maximum number of items to store, non-negative.
     */
    @NonNull
    public static ReportQueue create(
            @NonNull final Context context,
            @NonNull final Dispatcher executor,
            @NonNull final String identifier,
            final int maxSize) {
        return new ReportQueueImpl(context, executor, identifier, maxSize);
    }

    private ReportQueueImpl(
            @NonNull final Context context,
            @NonNull final Dispatcher executor,
            @NonNull final String identifier,
            final int maxSize) {
        // maxSize bounds the store, and isFull reports that bound; EntitlementsProfile creates
        // this queue with a limit of 100.
        this.store = PrefsStoreList.create(context, executor, identifier, maxSize);
    }

    @Override
    public final void onChanged(
            @NonNull final StoreList store,
            @NonNull final StoreAction action) {
        // The copy is taken under the lock and the listeners are called outside it, so listener
        // code runs without holding this queue's lock, and additions during dispatch do not
        // disturb the loop.
        final List<ReportQueueListener> listeners = copyListeners();
        if (listeners.isEmpty()) {
            return;
        }
        for (final ReportQueueListener listener : listeners) {
            listener.onQueueChanged(ReportQueueImpl.this, action);
        }
    }

    @NonNull
    private synchronized List<ReportQueueListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public final synchronized void addListener(@NonNull final ReportQueueListener listener) {
        // Removing first keeps each listener in the list once and moves a re-added listener to the
        // end of the notification order.
        listeners.remove(listener);
        listeners.add(listener);

        // Register with the underlying store once, on the first listener
        if (!registered) {
            store.addListener(ReportQueueImpl.this);
            registered = true;
        }
    }

    @Override
    public final boolean isFull() {
        return store.isFull();
    }

    @Override
    public final boolean add(@NonNull final Transmittable transmittable) {
        return store.add(transmittable.toJson().toString());
    }

    @Override
    public final void clear() {
        store.clear();
    }

    @Nullable
    @Override
    public final synchronized Transmittable get() {
        final String payload = store.get();
        // Null only when the store returns no head; a payload that cannot be mapped becomes a
        // default ReportEntry instead.
        if (payload == null) {
            return null;
        }
        return ReportEntry.fromJson(JsonObject.buildWithString(payload));
    }

    @Override
    public final int length() {
        return store.length();
    }

    @Override
    public final void remove() {
        store.remove();
    }
}
