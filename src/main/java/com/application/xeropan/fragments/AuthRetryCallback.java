/*
 * Repeats a student lookup whenever a classroom retry is requested. It reuses the same user object
 * each time, so every retry asks for the same student as the first request.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;

/**
 * Retries the student lookup with the user captured at construction.
 */
public final class AuthRetryCallback implements ClassroomRetryCallback {
   private final AuthFragment fragment;
   /**
    * Fixed at construction, so a retry always looks up this user object, whatever the fragment
    * holds later.
    */
   private final UserDTO user;

   public AuthRetryCallback(AuthFragment fragment, UserDTO user) {
      this.fragment = fragment;
      this.user = user;
   }

   @Override
   public final void onRetryRequest() {
      this.fragment.getStudent(this.user);
   }
}
