/*
 * Sends the checkbox dialog's selection to the instance method handleDialogNext, so the manager
 * and the activity are captured along with the popup helper.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.SimplePopupHelper;

import java.util.List;

public final class DialogNextHandler
    implements com.application.xeropan.utils.UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback
{

    private final DktRedirectManager manager;
    private final XActivity activity;
    private final SimplePopupHelper popupHelper;

    public DialogNextHandler(DktRedirectManager manager, XActivity activity, SimplePopupHelper popupHelper) {
        this.manager = manager;
        this.activity = activity;
        this.popupHelper = popupHelper;
    }

    /**
     * The raw selection list goes straight to the manager as the same reference, with no
     * filtering.
     */
    @Override
    public final void onNext(List selectedArrayList) {
        manager.handleDialogNext(activity, popupHelper, selectedArrayList);
    }
}
