/*
 * Dialog "next" handler that passes the dialog's list to handleDialogNext on the
 * DktRedirectManager instance given at construction.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class DktRedirectNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final DktRedirectManager redirectManager;

    public DktRedirectNextCallback(DktRedirectManager redirectManager) {
        this.redirectManager = redirectManager;
    }

    @Override
    public final void onNext(List list) {
        // The raw List from the dialog is passed on without checks.
        redirectManager.handleDialogNext(list);
    }
}
