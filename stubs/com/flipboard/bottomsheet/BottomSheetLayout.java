/*
 * Stand-in for Flipboard bottomsheet's BottomSheetLayout (com.flipboard.bottomsheet), which Maven
 * Central does not serve: a FrameLayout with the one member the app calls, removing a sheet-dismissed
 * listener.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {

    private final List<OnSheetDismissedListener> onSheetDismissedListeners = new ArrayList<>();

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing fills this list here, so removal finds nothing; in the library
     * addOnSheetDismissedListener fills it.
     */
    public void removeOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.remove(onSheetDismissedListener);
    }
}
