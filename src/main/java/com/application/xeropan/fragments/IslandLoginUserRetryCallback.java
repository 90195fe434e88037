/*
 * Retry callback for IslandLoginRecommendationFragment: each retry request calls getStudent again
 * with the same UserDTO, so repeated retries reuse the user stored at construction instead of a
 * fresh one.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

/**
 * Retries the student lookup with the user captured at construction.
 */
public final class IslandLoginUserRetryCallback implements ClassroomRetryCallback {
   private final IslandLoginRecommendationFragment fragment;
   private final UserDTO user;

   public IslandLoginUserRetryCallback(IslandLoginRecommendationFragment fragment, UserDTO user) {
      this.fragment = fragment;
      this.user = user;
   }

   @Override
   public final void onRetryRequest() {
      this.fragment.getStudent(this.user);
   }
}
