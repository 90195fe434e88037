/*
 * Dialog cancel handler that passes the popup helper and user captured at construction to
 * handleUserDialogCancel on the manager instance.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

public final class PopupUserCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final DktRedirectManager redirectManager;
    private final SimplePopupHelper popupHelper;
    /**
     * Fixed at construction: the user that the cancel applies to is chosen when the handler is
     * built, not when the dialog closes.
     */
    private final UserDTO user;

    public PopupUserCancelCallback(DktRedirectManager redirectManager, SimplePopupHelper popupHelper, UserDTO user) {
        this.redirectManager = redirectManager;
        this.popupHelper = popupHelper;
        this.user = user;
    }

    @Override
    public final void onCancel() {
        redirectManager.handleUserDialogCancel(popupHelper, user);
    }
}
