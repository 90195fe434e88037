/*
 * Forwards each view click to the close handler of the bottom sheet given at construction, passing
 * the clicked view through unchanged.
 */
package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click to the bottom sheet's close handler.
 */
public final class AuthBottomSheetClickListener implements View.OnClickListener {
   private final AuthBottomSheet sheet;

   public AuthBottomSheetClickListener(AuthBottomSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View view) {
      this.sheet.onCloseClicked(view);
   }
}
