/*
 * Stand-in for Flipboard bottomsheet's BottomSheetLayout (com.flipboard.bottomsheet), which Maven
 * Central does not serve: a FrameLayout that shows one sheet view at its bottom over its content and,
 * when the sheet is dismissed, removes it and tells the OnSheetDismissedListeners added to it.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {

    private final List<OnSheetDismissedListener> onSheetDismissedListeners = new ArrayList<>();
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithSheetView(View sheetView) {
        if (this.sheetView != null) {
            removeView(this.sheetView);
        }
        this.sheetView = sheetView;
        addView(sheetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        for (OnSheetDismissedListener listener : new ArrayList<>(onSheetDismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.add(onSheetDismissedListener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.remove(onSheetDismissedListener);
    }
}
