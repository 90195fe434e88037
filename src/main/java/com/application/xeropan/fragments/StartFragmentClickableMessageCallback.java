/*
 * Clickable-string callback whose execute asks the start fragment to show the dialog for a
 * language it can't find, through showCantFindLanguageDialog.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentClickableMessageCallback implements ClickableStringCallback{
   private final StartFragment fragment;

   public StartFragmentClickableMessageCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.showCantFindLanguageDialog();
   }
}
