/*
 * Next callback for the check-box dialog that only closes SimplePopupHelper's dialogs. The list
 * handed to onNext is not read, and no further callback is made.
 */
package com.application.xeropan.utils;

import java.util.List;

public final class LanguageNextListCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final SimplePopupHelper simplePopupHelper;

    public LanguageNextListCallback(SimplePopupHelper simplePopupHelper) {
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onNext(List list) {
        this.simplePopupHelper.closeDialogs();
    }
}
