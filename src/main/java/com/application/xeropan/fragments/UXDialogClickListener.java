/*
 * Click listener that calls the static ClassroomJoinDialogActivity.checkboxClicked with the
 * UXDialogManager given at construction and the clicked view, so no activity instance is needed.
 */
package com.application.xeropan.fragments;

import android.view.View;

import com.application.xeropan.utils.UXDialogManager;

public final class UXDialogClickListener implements View.OnClickListener {
   private final UXDialogManager dialogManager;

   public UXDialogClickListener(UXDialogManager dialogManager) {
      this.dialogManager = dialogManager;
   }

   @Override
   public final void onClick(View view) {
      ClassroomJoinDialogActivity.checkboxClicked(this.dialogManager, view);
   }
}
