/*
 * Checkbox-dialog next-callback that forwards the dialog's list to the start fragment's
 * onAccountChangeConfirmed, so the fragment receives the list the dialog produced.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class StartFragmentDialogNextCallback2 implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback{
   private final StartFragment fragment;

   public StartFragmentDialogNextCallback2(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onAccountChangeConfirmed(list);
   }
}
