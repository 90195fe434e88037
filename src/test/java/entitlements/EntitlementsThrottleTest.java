/*
 * Checks that receipts submitted before the SDK has its config are reported one per configured
 * interval, in the order they were submitted. The SDK starts while the rule's server is down, so
 * its config fetch waits as a 1000 ms delayed retry. The test then brings the server up and moves
 * time forward with SdkObserver.advance, which is the only way the SDK's delayed tasks get to run.
 */
package entitlements;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entitlements.server.EntitlementsStubServer;

import static org.junit.Assert.assertEquals;

/**
 * Throttle rule: the config's networking seconds_per_request spaces the reports the SDK sends.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsThrottleTest {
    @Rule
    public final StubServerRule server = StubServerRule.startedLater();

    @Test
    public void reportsAreSentNoMoreThanOncePerConfiguredInterval() throws Exception {
        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.start(RuntimeEnvironment.getApplication());

        // Both receipts are queued while the config fetch waits for the server.
        assertEquals(1000, SdkObserver.nextDelayedTaskMillis());
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.3\"}", "signature-3");
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.4\"}", "signature-4");
        // start() reopens the server on the port the rule already gave the SDK's config endpoint.
        // The interval is set before advancing lets the retry fetch the config.
        final EntitlementsStubServer stub = server.start();
        stub.setSecondsPerRequest(2.0);
        SdkObserver.advance(1000);

        SdkObserver.waitUntil("the first report arrives", () -> stub.getReports().size() == 1);
        // 2.0 seconds per request becomes a 2000 ms wait before the next send, so the second
        // report must not have arrived yet.
        assertEquals(2000, SdkObserver.nextDelayedTaskMillis());
        assertEquals(1, stub.getReports().size());

        SdkObserver.advance(2000);
        SdkObserver.waitUntil("the second report arrives", () -> stub.getReports().size() == 2);
        assertEquals("{\"orderId\":\"GPA.3\"}", receiptData(stub.getReports().get(0)));
        assertEquals("{\"orderId\":\"GPA.4\"}", receiptData(stub.getReports().get(1)));
    }

    private static String receiptData(final String report) throws Exception {
        return new JSONObject(report).getJSONObject("receipt").getString("data");
    }
}
