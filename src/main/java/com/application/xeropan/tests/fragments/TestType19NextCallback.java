/*
 * Next callback for the checkbox dialog handler in UXDialogManager; the list the dialog passes to
 * onNext goes unchanged to the owning TestType19's onPlayStoreConfirmed.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class TestType19NextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
   private final TestType19 owner;

   public TestType19NextCallback(TestType19 owner) {
      this.owner = owner;
   }

   @Override
   public final void onNext(List list) {
      this.owner.onPlayStoreConfirmed(list);
   }
}
