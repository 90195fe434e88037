/*
 * Stand-in for badoo's android-weak-handler (com.badoo.mobile.util.WeakHandler), which Maven Central
 * does not serve. Only the members the app calls: it posts to the main looper through a real Handler.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    /**
     * Always the main looper; the library binds the constructing thread's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public final void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
