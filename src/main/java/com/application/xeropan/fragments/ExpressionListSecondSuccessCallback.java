package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that fetches the fragment's expressions again, if it is still added.
 */
public final class ExpressionListSecondSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment fragment;

   public ExpressionListSecondSuccessCallback(ExpressionListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.fetchExpressionsIfAdded();
   }
}
