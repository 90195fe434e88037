/*
 * Global layout listener that calls the static
 * FullScreenScrollingAndroidBuxWorkaround.onGlobalLayoutChanged. It does this on each global
 * layout pass of the view tree it is registered on, passing the instance captured at construction.
 */
package com.application.xeropan.utils;

import android.view.ViewTreeObserver;

public final class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FullScreenScrollingAndroidBuxWorkaround workaround;

    public FullScreenLayoutListener(FullScreenScrollingAndroidBuxWorkaround fullScreenScrollingAndroidBuxWorkaround) {
        this.workaround = fullScreenScrollingAndroidBuxWorkaround;
    }

    @Override
    public final void onGlobalLayout() {
        // The instance is passed in explicitly because the target method is static.
        FullScreenScrollingAndroidBuxWorkaround.onGlobalLayoutChanged(this.workaround);
    }
}
