// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK 12): the SDK's request code range
// and the application context it was started with.
package com.facebook;

import android.app.AppGlobals;
import android.content.Context;

public final class FacebookSdk {
    private static final int CALLBACK_OFFSET = 0xface;
    private static final int MAX_REQUEST_CODE_RANGE = 100;

    private FacebookSdk() {
    }

    /**
     * No initialization check here, unlike the SDK, which throws when it was not yet initialized.
     */
    public static Context getApplicationContext() {
        return AppGlobals.getInitialApplication();
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_OFFSET && requestCode < CALLBACK_OFFSET + MAX_REQUEST_CODE_RANGE;
    }
}
