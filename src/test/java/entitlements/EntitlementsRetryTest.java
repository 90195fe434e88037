/*
 * Follows the retry timer while the server is down, then up, then down again, reading each pending
 * wait from SdkObserver. A failed fetch is retried after 1000 ms and then after 2000 ms. Starting
 * the server during a wait does not cut the wait short: the config is fetched, and the queued
 * receipt delivered, only when the full 2000 ms has passed. Stopping the server after the report
 * job finishes makes the next report fail, the waits begin again at 1000 ms, and the report stays
 * queued.
 */
package entitlements;

import android.app.Application;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entitlements.server.EntitlementsStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Retry rule: a failed request is tried again after a wait that starts at one second and
 * doubles with each failed attempt; a report that fails to send stays queued.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsRetryTest {
    @Rule
    public final StubServerRule server = StubServerRule.startedLater();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void failedRequestsAreRetriedAfterDoublingWaits() throws Exception {
        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.start(context);
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.2\"}", "signature-2");

        // No server yet: the config fetch fails and is tried again after one second, then two.
        assertEquals(1000, SdkObserver.nextDelayedTaskMillis());
        SdkObserver.advance(1000);
        assertEquals(2000, SdkObserver.nextDelayedTaskMillis());

        final EntitlementsStubServer stub = server.start();
        // 1999 of the 2000 ms pass, leaving 1 ms, and no request has gone out even though the
        // server is now up.
        SdkObserver.advance(1999);
        assertEquals(1, SdkObserver.nextDelayedTaskMillis());
        assertTrue(stub.getConfigRequests().isEmpty());

        // The last millisecond runs the retried fetch, and the receipt queued before start follows
        // it.
        SdkObserver.advance(1);
        SdkObserver.waitUntil("the queued receipt is delivered", () -> stub.getReports().size() == 1);
        assertEquals(1, stub.getConfigRequests().size());

        // The reporting endpoint goes down once the report job has ended its run; the next
        // report stays queued while it is retried.
        SdkObserver.waitUntil("the report job is done", () -> SdkObserver.logged("ReportTransmitJob success: true"));
        server.stop();
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.3\"}", "signature-3");
        // This new report's failure starts the waits again at one second rather than carrying on
        // from the earlier 2000 ms.
        assertEquals(1000, SdkObserver.nextDelayedTaskMillis());
        SdkObserver.advance(1000);
        assertEquals(2000, SdkObserver.nextDelayedTaskMillis());
        assertEquals(1, SdkObserver.queuedReports(context));
    }
}
