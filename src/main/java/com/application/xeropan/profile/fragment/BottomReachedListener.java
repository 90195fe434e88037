/*
 * Forwards the scroll view's bottom-reached event to the friends fragment's loadMoreIfAvailable,
 * which ignores it while a page is loading or when no pages remain.
 */
package com.application.xeropan.profile.fragment;

import com.application.xeropan.views.ObservableScrollView;

public final class BottomReachedListener implements ObservableScrollView.OnBottomReachedListener {
  private final UxFriendsFragment fragment;

  public BottomReachedListener(UxFriendsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onBottomReached() {
    fragment.loadMoreIfAvailable();
  }
}
