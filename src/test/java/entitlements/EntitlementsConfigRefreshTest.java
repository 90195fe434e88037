/*
 * Checks when the SDK fetches its config again as activities come to the foreground, using the
 * clock that SdkObserver advances. Start makes the first fetch. A foreground right afterwards is
 * skipped within refresh_minimum. One 3599 s later is still skipped, because the config was
 * gathered in this launch and refresh_maximum has not passed. One at 3600 s sends a second request
 * to the stub.
 */
package entitlements;

import android.app.Activity;
import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import entitlements.server.EntitlementsStubServer;

import static org.junit.Assert.assertEquals;

/**
 * Refresh rule: when the app comes to the foreground, a config fetched in this launch is fetched
 * again only once the config's refresh_maximum (3600 s from the stub) has passed.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class EntitlementsConfigRefreshTest {
    @Rule
    public final StubServerRule server = StubServerRule.running();

    @Test
    public void configIsFetchedAgainOnlyAfterRefreshMaximum() {
        final EntitlementsStubServer stub = server.stub();
        final EntitlementsApi entitlements = Entitlements.getInstance();
        entitlements.registerIdentity("user_id", "user-1");
        entitlements.start(RuntimeEnvironment.getApplication());
        SdkObserver.waitUntil("the config is fetched", () -> SdkObserver.logged("ConfigJob success: true"));

        // Starting an activity brings the app to the foreground, where the SDK decides whether to
        // fetch again.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        SdkObserver.waitUntil("the config is kept within refresh_minimum",
                () -> SdkObserver.logged("isJobNeedsToStart, false, within minimum refresh"));
        // Stopping the activity makes the next activity start count as a new foreground.
        activity.stop();

        // 3,599,000 ms is one second short of the 3600 s maximum, so the config still counts as
        // fresh.
        SdkObserver.advance(3599000);
        activity = Robolectric.buildActivity(Activity.class).create().start();
        SdkObserver.waitUntil("the config is kept within refresh_maximum", () -> SdkObserver.logged(
                "isJobNeedsToStart, false, within maximum refresh and gathered this launch"));
        activity.stop();
        // So far only the fetch made at start has reached the stub.
        assertEquals(1, stub.getConfigRequests().size());

        // One more second makes exactly 3600 s, so reaching the limit is enough to fetch again.
        SdkObserver.advance(1000);
        Robolectric.buildActivity(Activity.class).create().start();
        SdkObserver.waitUntil("the config is fetched again", () -> stub.getConfigRequests().size() == 2);
    }
}
