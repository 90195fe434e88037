/*
 * Accepting passes a SimplePopupHelper; cancelling takes no arguments.
 */
package com.application.xeropan.interfaces;

import com.application.xeropan.utils.SimplePopupHelper;

public interface DialogCallback {
    void onDialogAccepted(SimplePopupHelper messagePopupHelper);
    void onDialogCanceled();
}
