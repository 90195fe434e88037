/*
 * Checks two reasons start refuses to run: no valid identity, and a process other than the primary
 * one. In the first test, identities with an empty name, a blank name or an empty value are all
 * ignored, so start logs the refusal. A later valid identity and a second start then succeed, and
 * the config request carries only that identity. In the second test the process name is set to one
 * ending in ":remote" before start, and no config is requested.
 */
package entitlements;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import entitlements.server.EntitlementsStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * When start refuses to run: without a valid identity, and outside the app's primary process.
 * A refused start leaves nothing behind, so the SDK can still be started afterwards.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsStartRefusalTest {
    @Rule
    public final StubServerRule server = StubServerRule.running();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Both tests share the SDK instance; the identity one registered goes with it. */
    @After
    public void unregisterIdentity() {
        Entitlements.getInstance().unregisterIdentity("user_id");
    }

    @Test
    public void emptyIdentityIsRefusedAndStartWaitsForValidOne() throws Exception {
        final EntitlementsStubServer stub = server.stub();
        final EntitlementsApi entitlements = Entitlements.getInstance();
        // An empty name, a blank name and an empty value: none of them may count as an identity,
        // as the refusal and the single id checked later show.
        entitlements.registerIdentity("", "user-1");
        entitlements.registerIdentity(" ", "user-1");
        entitlements.registerIdentity("user_id", "");
        entitlements.start(context);
        assertTrue(SdkObserver.logged("start failed, no registered identities"));

        entitlements.registerIdentity("user_id", "user-1");
        // This start is not refused as "already started", because the refused start before it did
        // not count.
        entitlements.start(context);
        SdkObserver.waitUntil("the config is requested", () -> !stub.getConfigRequests().isEmpty());
        final JSONObject ids = new JSONObject(stub.getConfigRequests().get(0)).getJSONObject("ids");
        assertEquals("user-1", ids.getString("user_id"));
        // A length of 1 shows that none of the invalid registrations was kept.
        assertEquals(1, ids.length());
    }

    @Test
    public void startOutsidePrimaryProcessIsRefused() {
        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        // The package name with ":remote" appended names a secondary process, and it is set before
        // start.
        ShadowApplication.setProcessName(context.getPackageName() + ":remote");
        entitlements.start(context);

        assertTrue(SdkObserver.logged("start failed, not running in the primary process"));
        // Checked straight after start: no config request has reached the stub.
        assertTrue(server.stub().getConfigRequests().isEmpty());
    }
}
