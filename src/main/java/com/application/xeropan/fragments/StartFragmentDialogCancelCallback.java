/*
 * Dialog cancel callback whose onCancel() calls StartFragment.onSwitchToEnglishConfirmed, so this
 * dialog's cancel action runs that handler; no data is passed.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

public final class StartFragmentDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
   private final StartFragment fragment;

   public StartFragmentDialogCancelCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCancel() {
      this.fragment.onSwitchToEnglishConfirmed();
   }
}
