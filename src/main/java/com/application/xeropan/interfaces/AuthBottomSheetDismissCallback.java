/*
 * Single no-argument callback, invoked when the auth bottom sheet is dismissed.
 */
package com.application.xeropan.interfaces;

public interface AuthBottomSheetDismissCallback {
    void onDismiss();
}
