/*
 * Dialog "next" handler that hands the user fixed at construction, plus the list from the dialog,
 * to handleUserDialogNext on the manager.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class UserRedirectNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final DktRedirectManager redirectManager;
    private final UserDTO user;

    public UserRedirectNextCallback(DktRedirectManager redirectManager, UserDTO user) {
        this.redirectManager = redirectManager;
        this.user = user;
    }

    @Override
    public final void onNext(List list) {
        // The user comes from construction time and the list from the dialog.
        redirectManager.handleUserDialogNext(user, list);
    }
}
