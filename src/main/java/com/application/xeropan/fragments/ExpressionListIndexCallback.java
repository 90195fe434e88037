package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Captures the index so the success handler processes the result at that position.
 */
public final class ExpressionListIndexCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment$3 fragment;
   private final int index;

   public ExpressionListIndexCallback(ExpressionListFragment$3 fragment, int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void success() {
      this.fragment.handleResultAt(this.index);
   }
}
