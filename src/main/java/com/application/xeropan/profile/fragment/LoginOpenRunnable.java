/*
 * Calls openLoginContainer on its fragment when run; refreshFriends posts it one second later
 * while a login fragment exists.
 */
package com.application.xeropan.profile.fragment;

public final class LoginOpenRunnable implements java.lang.Runnable {
  private final UxFriendsFragment fragment;

  public LoginOpenRunnable(UxFriendsFragment fragment) {
    this.fragment = fragment;
  }

  public final void run() {
    fragment.openLoginContainer();
  }
}
