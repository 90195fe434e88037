/*
 * Deferred fail callback that hands the rejection value to the start fragment's Play services
 * error dialog handler.
 */
package com.application.xeropan.fragments;

public final class StartFragmentErrorCallback implements org.jdeferred.FailCallback{
   private final StartFragment fragment;

   public StartFragmentErrorCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFail(Object result) {
      // The rejection must be a String or null; any other type makes this cast throw
      // ClassCastException.
      this.fragment.handlePlayServiceErrorDialog((String)result);
   }
}
