/*
 * Adapts a SimplePopupHelper to the checkbox dialog's cancel callback. The helper is fixed at
 * construction because onCancel carries no data.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

/**
 * On cancel, closes the dialogs of the popup helper.
 */
public final class SimplePopupCancelListener
        implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SimplePopupHelper popupHelper;

    public SimplePopupCancelListener(SimplePopupHelper simplePopupHelper) {
        this.popupHelper = simplePopupHelper;
    }

    public final void onCancel() {
        this.popupHelper.closeDialogs();
    }
}
