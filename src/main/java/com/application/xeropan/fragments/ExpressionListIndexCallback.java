package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Captures the page index so the retry fetches that page again.
 */
public final class ExpressionListIndexCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment fragment;
   private final int index;

   public ExpressionListIndexCallback(ExpressionListFragment fragment, int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void success() {
      this.fragment.fetchPage(this.index);
   }
}
