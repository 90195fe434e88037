/*
 * Resizes a full screen activity's content to match the visible area. A global layout listener
 * calls back through onGlobalLayoutChanged, and the height is recomputed only when the visible
 * bottom edge moves.
 */
package com.application.xeropan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In a full screen activity adjustResize does not shrink the content for the keyboard. This
 * resizes the content view to the visible area on every layout, so it can still scroll above the
 * keyboard.
 */
public class FullScreenScrollingAndroidBuxWorkaround {

    private View childOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Must be created after the activity's content view is set, since it takes the first child of
     * the content frame.
     */
    public FullScreenScrollingAndroidBuxWorkaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this));
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    static void onGlobalLayoutChanged(FullScreenScrollingAndroidBuxWorkaround workaround) {
        workaround.possiblyResizeChildOfContent();
    }

    /**
     * A visible area shorter than the screen by more than a quarter means the keyboard is up.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always sets a height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root height of 1920 px and a visible bottom of 1100 differ by 820, which
            // is above 480, so the height becomes 1100. A bottom of 1850 differs by only 70 and
            // restores the full 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect visibleArea = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visibleArea);
        // The bottom edge, measured from the top of the screen, is used as the height that remains
        // above the keyboard.
        return visibleArea.bottom;
    }
}
