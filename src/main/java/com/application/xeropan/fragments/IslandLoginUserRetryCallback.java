package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

/**
 * Retries with the user captured at construction; the fragment type is the holder named here, not
 * the fragment itself.
 */
public final class IslandLoginUserRetryCallback implements ClassroomRetryCallback {
   private final IslandLoginRecommendationFragment$3 fragment;
   private final UserDTO user;

   public IslandLoginUserRetryCallback(IslandLoginRecommendationFragment$3 fragment, UserDTO user) {
      this.fragment = fragment;
      this.user = user;
   }

   @Override
   public final void onRetryRequest() {
      this.fragment.retry(this.user);
   }
}
