/*
 * Classroom retry callback: each retry request calls getStudentById again with the ProfileDTO
 * captured at construction, so repeated retries all reuse that same profile.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.ProfileDTO;

public final class SplashActivity6RetryCallback
  implements ClassroomRetryCallback
{

  private final SplashActivity callback;
  private final ProfileDTO profile;

  public SplashActivity6RetryCallback(SplashActivity callback, ProfileDTO profile) {
    this.callback = callback;
    this.profile = profile;
  }

  @Override
  public void onRetryRequest() {
    this.callback.getStudentById(this.profile);
  }

}
