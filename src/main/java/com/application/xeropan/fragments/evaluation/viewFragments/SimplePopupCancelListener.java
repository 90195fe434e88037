package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

/**
 * On cancel, passes the popup helper to a static accessor of NewestProfileResultFragment.
 */
public final class SimplePopupCancelListener
        implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final SimplePopupHelper popupHelper;

    public SimplePopupCancelListener(SimplePopupHelper simplePopupHelper) {
        this.popupHelper = simplePopupHelper;
    }

    public final void onCancel() {
        NewestProfileResultFragment.access$1900(this.popupHelper);
    }
}
