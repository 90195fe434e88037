/*
 * Click listener that drops any click arriving within one second of the last accepted click. For
 * example, after a click accepted at 5000 ms, a click at 5800 ms is ignored and one at 6001 ms
 * passes.
 */
package com.application.xeropan.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    public abstract void onOneClick(View view);

    @Override
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - this.lastClickTime > MIN_CLICK_INTERVAL) {
            this.lastClickTime = elapsedRealtime;
            onOneClick(view);
        }
    }
}
