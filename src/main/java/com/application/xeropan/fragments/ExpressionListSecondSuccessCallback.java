package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Success callback that triggers the enclosing listener's second success step.
 */
public final class ExpressionListSecondSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment$2 fragment;

   public ExpressionListSecondSuccessCallback(ExpressionListFragment$2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.handleSecondSuccess();
   }
}
