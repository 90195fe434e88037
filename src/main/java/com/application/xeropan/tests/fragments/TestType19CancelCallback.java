/*
 * Cancel callback for the checkbox dialog handler in UXDialogManager; when the dialog reports a
 * cancel, the owning TestType19's onErrorPopupDismissed runs.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.utils.UXDialogManager;

public final class TestType19CancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
   private final TestType19 owner;

   public TestType19CancelCallback(TestType19 owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel() {
      this.owner.onErrorPopupDismissed();
   }
}
