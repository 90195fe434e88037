/*
 * Success callback whose success() calls startIdpLogin on the fragment captured at construction,
 * passing no arguments and storing nothing else.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class IslandLoginSuccessRefreshCallback implements SimpleSuccessCallback {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginSuccessRefreshCallback(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.startIdpLogin();
   }
}
