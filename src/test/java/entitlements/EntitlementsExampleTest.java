/*
 * Runs the example with the stub's config URL and checks that one report arrives with the
 * example's identity and signature. Delivery runs in the background, so the test polls until the
 * stub has recorded the report.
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
 * Job 3: the README example, run against the stand-in server.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsExampleTest {
    @Rule
    public final StubServerRule server = StubServerRule.running();

    @Test
    public void exampleReceiptReachesServer() throws Exception {
        final EntitlementsStubServer stub = server.stub();
        EntitlementsExample.run(RuntimeEnvironment.getApplication(), stub.getConfigUrl());

        // The wait asks for exactly one report; a duplicate delivery would leave it waiting until
        // it times out.
        SdkObserver.waitUntil("the example's report arrives", () -> stub.getReports().size() == 1);
        final JSONObject report = new JSONObject(stub.getReports().get(0));
        assertEquals("example-user-1", report.getJSONObject("ids").getString("user_id"));
        assertEquals("example-signature", report.getJSONObject("receipt").getString("signature"));
    }
}
