/*
 * Carries the popup helper into the certification dialog's next callback. onNext supplies only the
 * list, so the list and the helper captured at construction both go to
 * onCertificationPopupConfirmed.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class NewestProfileResultDialogNextListener
        implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final NewestProfileResultFragment newestProfileResultFragment;
    private final SimplePopupHelper popupHelper;

    public NewestProfileResultDialogNextListener(NewestProfileResultFragment newestProfileResultFragment, SimplePopupHelper popupHelper) {
        this.newestProfileResultFragment = newestProfileResultFragment;
        this.popupHelper = popupHelper;
    }

    public final void onNext(List list) {
        this.newestProfileResultFragment.onCertificationPopupConfirmed(this.popupHelper, list);
    }
}
