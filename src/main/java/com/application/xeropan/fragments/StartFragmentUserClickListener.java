/*
 * Click listener that captures a login flag and a user when built and, on click, passes both with
 * the clicked view to onStudentVerified.
 */
package com.application.xeropan.fragments;

import android.view.View;

import com.application.xeropan.models.dto.UserDTO;

public final class StartFragmentUserClickListener implements View.OnClickListener{
   private final StartFragment fragment;
   private final boolean loggedIn;
   private final UserDTO user;

   public StartFragmentUserClickListener(StartFragment fragment, boolean loggedIn, UserDTO user) {
      this.fragment = fragment;
      this.loggedIn = loggedIn;
      this.user = user;
   }

   @Override
   public final void onClick(View view) {
      // The loggedIn flag is a copy taken at construction, while user is the same reference passed
      // in, so its later changes show here.
      this.fragment.onStudentVerified(this.loggedIn, this.user, view);
   }
}
