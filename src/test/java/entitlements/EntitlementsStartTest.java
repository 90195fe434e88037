/*
 * Registers two identities, unregisters one, and calls start twice on the same instance. The
 * second start logs that the SDK was already started and does nothing, so only one config request
 * reaches the stub. Its ids hold only user_id, the one identity still registered at start.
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
import static org.junit.Assert.assertTrue;

/**
 * Job 1: a host registers and unregisters identities and starts the SDK; a second start does
 * nothing.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsStartTest {
    @Rule
    public final StubServerRule server = StubServerRule.running();

    @Test
    public void startsOnceWithTheIdentitiesStillRegistered() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final EntitlementsStubServer stub = server.stub();

        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.registerIdentity("email", "user@example.com");
        entitlements.unregisterIdentity("email");
        entitlements.start(context);
        // The second start is refused, as the log check below confirms.
        entitlements.start(context);

        assertTrue(SdkObserver.logged("start failed, already started"));
        SdkObserver.waitUntil("the config is requested", () -> !stub.getConfigRequests().isEmpty());
        final JSONObject ids = new JSONObject(stub.getConfigRequests().get(0)).getJSONObject("ids");
        assertEquals("user-1", ids.getString("user_id"));
        // Only the identity still registered at start is sent; the unregistered email is gone.
        assertEquals(1, ids.length());
        // A second config request would mean the repeated start had run.
        assertEquals(1, stub.getConfigRequests().size());
    }
}
