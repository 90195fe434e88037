/*
 * Checks the queue's persistence and its size limit through ReportQueueImpl.create. Each test
 * reopens its store under the same identifier, which plays the part of an app restart. Entries are
 * compared by their JSON text.
 */
package app.reportqueue;

import android.app.Application;
import android.content.Context;

import com.kochava.core.json.internal.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.entitlements.task.internal.DispatcherProvider;
import entitlements.EntitlementsTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The report queue keeps its entries in its prefs store, first in first out, up to its size.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class ReportQueueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void entriesSurviveRestartInOrder() {
        // Each test uses its own identifier, so the two tests work on different stores.
        final ReportQueue queue = open("reportqueue.restart", 100);
        queue.add(entry("GPA.1"));
        queue.add(entry("GPA.2"));

        // A queue opened on the same store, as after an app restart
        final ReportQueue restarted = open("reportqueue.restart", 100);
        assertEquals(2, restarted.length());
        // The head after reopening is the first entry added, not the last.
        assertEquals(entry("GPA.1").toJson().toString(), restarted.get().toJson().toString());
        // The removal must be saved too: a third opening sees only the second entry.
        restarted.remove();

        final ReportQueue restartedAgain = open("reportqueue.restart", 100);
        assertEquals(1, restartedAgain.length());
        assertEquals(entry("GPA.2").toJson().toString(), restartedAgain.get().toJson().toString());
    }

    @Test
    public void fullQueueRefusesEntries() {
        // A limit of 2 makes the third add the first one refused.
        final ReportQueue queue = open("reportqueue.full", 2);
        queue.add(entry("GPA.1"));
        queue.add(entry("GPA.2"));

        assertFalse(queue.add(entry("GPA.3")));
        // Reopening shows that the refused entry was never saved, not merely left out in memory.
        assertEquals(2, open("reportqueue.full", 2).length());
    }

    private ReportQueue open(final String identifier, final int maxSize) {
        return ReportQueueImpl.create(context, DispatcherProvider.getDispatcher(), identifier, maxSize);
    }

    private static Transmittable entry(final String orderId) {
        return ReportEntry.create("com.example.host", "android", 1000L,
                JsonObject.buildWithString("{\"user_id\":\"user-1\"}"),
                GooglePlayReceipt.create("{\"orderId\":\"" + orderId + "\"}", "signature"));
    }
}
