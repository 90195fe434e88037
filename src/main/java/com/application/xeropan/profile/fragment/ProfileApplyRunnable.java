/*
 * Holds a progress fragment and a profile, both captured at construction, and when run passes that
 * profile to the fragment's bindMyResults.
 */
package com.application.xeropan.profile.fragment;

import com.application.xeropan.models.dto.ProfileDTO;

public final class ProfileApplyRunnable implements java.lang.Runnable {
  private final MyProgressFragment progressFragment;

  private final ProfileDTO profile;

  public ProfileApplyRunnable(MyProgressFragment progressFragment, ProfileDTO profile) {
    this.progressFragment = progressFragment;
    this.profile = profile;
  }

  public final void run() {
      progressFragment.bindMyResults(profile);
  }
}
