package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Captures the page index so the retry fetches that page again, if the fragment is still added.
 */
public final class ExpressionListIndexSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment fragment;
   private final int index;

   public ExpressionListIndexSuccessCallback(ExpressionListFragment fragment, int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void success() {
      if (!this.fragment.isAdded()) {
         return;
      }
      this.fragment.fetchPage(this.index);
   }
}
