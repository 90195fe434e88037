/*
 * Holds only the fragment and, on each success, starts a fresh expression fetch through it.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that fetches the fragment's expressions again.
 */
public final class ExpressionListFirstSuccessCallback implements SimpleSuccessCallback{
   private final ExpressionListFragment fragment;

   public ExpressionListFirstSuccessCallback(ExpressionListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      // No attachment check happens here; fetchExpressionsIfAdded is the guarded counterpart used
      // by the second callback.
      this.fragment.fetchExpressions();
   }
}
