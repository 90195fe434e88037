package com.application.xeropan.views;

import android.widget.CompoundButton;

import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.utils.UXDialogManager;

/**
 * Passes the item, its callback and the new checked state to the static handler in the item view,
 * so this listener keeps no state of its own.
 */
public final class DialogCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final DialogItemWithCheckBoxVM item;
    private final UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback callback;

    public DialogCheckBoxChangeListener(DialogItemWithCheckBoxVM dialogItemWithCheckBoxVM, UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback dialogCheckBoxSelectedCallback) {
        this.item = dialogItemWithCheckBoxVM;
        this.callback = dialogCheckBoxSelectedCallback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DialogItemWithCheckBoxView.handleCheckBoxChanged(this.item, this.callback, compoundButton, z);
    }
}
