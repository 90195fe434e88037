/*
 * Checkbox-dialog next-callback that passes the dialog's list straight to the start fragment's
 * onLevelDialogConfirmed, without inspecting it or making a copy.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class StartFragmentListNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback{
   private final StartFragment fragment;

   public StartFragmentListNextCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onLevelDialogConfirmed(list);
   }
}
