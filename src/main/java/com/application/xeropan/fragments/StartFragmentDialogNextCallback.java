/*
 * Dialog next callback that forwards the raw list it receives, unchanged, to
 * StartFragment.onGdprDialogConfirmed; the element types are not checked here.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class StartFragmentDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
   private final StartFragment fragment;

   public StartFragmentDialogNextCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onGdprDialogConfirmed(list);
   }
}
