/*
 * One listener is built per dialog row, pairing that row's item with the dialog-wide callback, and
 * it runs on every change of that row's checkbox.
 */
package com.application.xeropan.views;

import android.widget.CompoundButton;

import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.utils.UXDialogManager;

/**
 * Writes the new checked state into the item and reports it to the item's own callback, or else to
 * the dialog's callback.
 */
public final class DialogCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final DialogItemWithCheckBoxVM item;
    private final UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback callback;

    public DialogCheckBoxChangeListener(DialogItemWithCheckBoxVM dialogItemWithCheckBoxVM, UXDialogManager.DialogWithCheckBoxHandler.DialogCheckBoxSelectedCallback dialogCheckBoxSelectedCallback) {
        this.item = dialogItemWithCheckBoxVM;
        this.callback = dialogCheckBoxSelectedCallback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The item is updated first, so whichever callback runs below already finds the new state
        // in the item it is handed.
        this.item.setChecked(isChecked);
        // Exactly one callback runs per change; when the item carries its own, the dialog callback
        // is skipped, so the dialog callback may be null only if every item has a custom one.
        if (this.item.getCustomCallback() != null) {
            this.item.getCustomCallback().checkBoxClicked(this.item, isChecked);
        } else {
            this.callback.checkBoxClicked(this.item, isChecked);
        }
    }
}
