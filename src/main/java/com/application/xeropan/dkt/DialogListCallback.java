/*
 * Passes the items chosen in a checkbox dialog to the static DktRedirectManager.handleListNext,
 * together with the captured popup helper and dialog callback.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.SimplePopupHelper;

import java.util.List;

public final class DialogListCallback
    implements com.application.xeropan.utils.UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback
{

    private final SimplePopupHelper popupHelper;
    private final DialogCallback callback;

    public DialogListCallback(SimplePopupHelper popupHelper, DialogCallback callback) {
        this.popupHelper = popupHelper;
        this.callback = callback;
    }

    /**
     * selectedList is a raw List and is passed on unchecked, so its element type is whatever the
     * dialog delivers.
     */
    @Override
    public final void onNext(List selectedList) {
        DktRedirectManager.handleListNext(popupHelper, callback, selectedList);
    }
}
