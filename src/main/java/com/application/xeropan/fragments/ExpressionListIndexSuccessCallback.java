package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Captures the index at construction so the success handler targets the item at that position.
 */
public final class ExpressionListIndexSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment$3 fragment;
   private final int index;

   public ExpressionListIndexSuccessCallback(ExpressionListFragment$3 fragment, int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void success() {
      this.fragment.handleSuccessAt(this.index);
   }
}
