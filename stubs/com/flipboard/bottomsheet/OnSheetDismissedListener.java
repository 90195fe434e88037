/*
 * Stand-in for Flipboard bottomsheet's OnSheetDismissedListener (com.flipboard.bottomsheet), which
 * Maven Central does not serve: told by a BottomSheetLayout when its sheet has been dismissed.
 */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {

    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
