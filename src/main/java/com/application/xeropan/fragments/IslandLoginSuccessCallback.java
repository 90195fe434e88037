/*
 * Success callback: calling success() runs the fragment's startConnectLogin, which takes no
 * arguments; the callback keeps only the fragment reference.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class IslandLoginSuccessCallback implements SimpleSuccessCallback {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginSuccessCallback(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.startConnectLogin();
   }
}
