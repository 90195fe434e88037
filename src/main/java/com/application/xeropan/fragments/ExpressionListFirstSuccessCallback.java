package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Success callback that triggers the enclosing listener's first success step.
 */
public final class ExpressionListFirstSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment$2 fragment;

   public ExpressionListFirstSuccessCallback(ExpressionListFragment$2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.handleFirstSuccess();
   }
}
