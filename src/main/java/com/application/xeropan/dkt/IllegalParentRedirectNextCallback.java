/*
 * Dialog "next" handler that bundles the popup helper, join-request callback and user captured at
 * construction with the dialog's list. It hands all of them to handleIllegalParentDialogNext on
 * the manager. The dialog interface supplies only the list, so everything else must be fixed when
 * the handler is created.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class IllegalParentRedirectNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final DktRedirectManager redirectManager;
    private final SimplePopupHelper popupHelper;
    private final DktRedirectManager.IllegalParentJoinRequestCallback parentJoinCallback;
    private final UserDTO user;

    public IllegalParentRedirectNextCallback(DktRedirectManager redirectManager, SimplePopupHelper popupHelper, DktRedirectManager.IllegalParentJoinRequestCallback parentJoinCallback, UserDTO user) {
        this.redirectManager = redirectManager;
        this.popupHelper = popupHelper;
        this.parentJoinCallback = parentJoinCallback;
        this.user = user;
    }

    @Override
    public final void onNext(List list) {
        // Argument order here must match the parameter order of handleIllegalParentDialogNext.
        redirectManager.handleIllegalParentDialogNext(popupHelper, parentJoinCallback, user, list);
    }
}
