/*
 * Starts the SDK while the server is down, so the config fetch is scheduled for a retry and a
 * submitted receipt is queued. The stub then comes up with reporting disabled. When the retry
 * runs, the config it receives empties the queue, and a receipt submitted after that is neither
 * queued nor sent.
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
 * A config that disables reporting: receipts queued before it came are dropped with it, and
 * receipts reported after it are not queued.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsReportingDisabledTest {
    @Rule
    public final StubServerRule server = StubServerRule.startedLater();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configDisablingReportingDropsQueuedAndNewReceipts() throws Exception {
        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.start(context);

        // The server is down, so the config is not there yet and the receipt is queued.
        assertEquals(1000, SdkObserver.nextDelayedTaskMillis());
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.5\"}", "signature-5");
        assertEquals(1, SdkObserver.queuedReports(context));

        final EntitlementsStubServer stub = server.start();
        stub.setReportingEnabled(false);
        // Advancing the clock by that second runs the retried fetch, which the disabling config
        // now answers.
        SdkObserver.advance(1000);
        SdkObserver.waitUntil("the queue is emptied", () -> SdkObserver.queuedReports(context) == 0);

        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.6\"}", "signature-6");
        // The second receipt is dropped at once rather than queued, because the config already
        // forbids reporting.
        assertEquals(0, SdkObserver.queuedReports(context));
        assertTrue(stub.getReports().isEmpty());
    }
}
