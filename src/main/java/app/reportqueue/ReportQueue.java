package app.reportqueue;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Ordered queue of reports shared by the controller and the transmit job. The controller adds
 * entries and clears the queue. The job reads the first entry and removes it after delivery.
 */
public interface ReportQueue {

    /**
     * Adds a listener that receives all operations when they occur.
     * <b>Multiple listeners can be added by repeated calls to this method.</b>
     * If the same listener is added multiple times it will be ignored.
     *
     * @param listener The {@link ReportQueueListener} to listen for operations, non-{@code null}
     */
    public abstract void addListener(@NonNull final ReportQueueListener listener);

    /**
     * Detects if there is capacity to add an additional item to the queue.
     *
     * @return {@code true} if the queue is full; otherwise {@code false}.
     */
    public abstract boolean isFull();

    /**
     * Adds a value to the end of the queue.
     *
     * @param value The json value, non-{@code null}
     * @return {@code true} if the value was added; otherwise {@code false}.
     */
    @AnyThread
    public abstract boolean add(@NonNull final Transmittable value);

    /**
     * Removes all items from the queue.
     */
    @AnyThread
    public abstract void clear();

    /**
     * Returns the first object from the queue.
     * Optional, as there may be no object in the queue.
     *
     * @return The first item, can be {@code null}
     */
    @Nullable
    @AnyThread
    public abstract Transmittable get();

    /**
     * Returns the number of items in the queue.
     */
    public abstract int length();

    /**
     * Removes the first item from the queue.
     * If there is one, it is removed, if not there is no impact.
     */
    @AnyThread
    public abstract void remove();

}
