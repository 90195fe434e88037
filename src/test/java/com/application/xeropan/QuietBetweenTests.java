package com.application.xeropan;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import server.RestStubServer;

/**
 * Robolectric calls this as each test's application is set up, before the last test's is cleared.
 * A screen of the last test may still have requests out at the stand-in server, whose answers post
 * to the main thread and would run in the next test's environment. This waits until the server has
 * been quiet for a while, then drops what was posted to the main thread since the last test ended.
 */
public final class QuietBetweenTests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        RestStubServer server = RestStubServer.sharedInstance();
        if (server == null || Looper.getMainLooper() == null) {
            return;
        }
        try {
            server.awaitQuiet(300, 5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowPausedLooper.resetLoopers();
    }
}
