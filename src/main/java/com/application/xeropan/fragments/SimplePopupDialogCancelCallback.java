/*
 * Dialog cancel callback whose onCancel() calls closeDialogs on the SimplePopupHelper given at
 * construction; it holds only that helper, with no fragment reference.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

public final class SimplePopupDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
   private final SimplePopupHelper popupHelper;

   public SimplePopupDialogCancelCallback(SimplePopupHelper popupHelper) {
      this.popupHelper = popupHelper;
   }

   @Override
   public final void onCancel() {
      this.popupHelper.closeDialogs();
   }
}
