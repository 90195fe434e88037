/*
 * Covers the normal path: register one identity, start, submit a receipt at once, then wait for
 * the stub to record the report. The config request is checked for package, platform, SDK version
 * and identity. The report is checked for the same fields plus the receipt, whose data and
 * signature arrive unchanged under the store google. The receipt goes in before any config exists,
 * so it has to wait for the config that names the reporting endpoint and token.
 */
package entitlements;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import entitlements.server.EntitlementsStubServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 2: after start the SDK fetches its config, then sends a reported Google Play receipt to
 * the reporting endpoint the config names, with the config's token.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsReportingTest {
    @Rule
    public final StubServerRule server = StubServerRule.running();

    @Test
    public void fetchesConfigThenDeliversReceiptToReportingEndpoint() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final EntitlementsStubServer stub = server.stub();

        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.start(context);
        entitlements.getState().submitReceipt("{\"orderId\":\"GPA.1\"}", "signature-1");

        SdkObserver.waitUntil("the report arrives", () -> stub.getReports().size() == 1);

        // The first config request is the one that start made.
        final JSONObject configRequest = new JSONObject(stub.getConfigRequests().get(0));
        assertEquals(context.getPackageName(), configRequest.getString("pkg"));
        assertEquals("android", configRequest.getString("platform"));
        assertEquals(((Entitlements) entitlements).getSdkVersion(), configRequest.getString("sdk_version"));
        assertEquals("user-1", configRequest.getJSONObject("ids").getString("user_id"));

        // The stub accepts a report only with a token it issued in a config.
        final JSONObject report = new JSONObject(stub.getReports().get(0));
        assertEquals(context.getPackageName(), report.getString("pkg"));
        assertEquals("android", report.getString("platform"));
        assertEquals("user-1", report.getJSONObject("ids").getString("user_id"));
        final JSONObject receipt = report.getJSONObject("receipt");
        assertEquals("google", receipt.getString("store"));
        // The receipt data is the exact string given to submitReceipt, carried as a string and not
        // parsed.
        assertEquals("{\"orderId\":\"GPA.1\"}", receipt.getString("data"));
        assertEquals("signature-1", receipt.getString("signature"));
    }
}
