/*
 * Relays the scroll view's bottom-reached event to the notifications fragment, which decides
 * whether another page is loaded. This class keeps no paging state of its own.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.ObservableScrollView;

/**
 * Connects the notification list's bottom-reached event to paging, which only loads when more
 * pages exist.
 */
public final class NotificationsBottomListener implements ObservableScrollView.OnBottomReachedListener {
    private final NotificationsFragment fragment;

    public NotificationsBottomListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBottomReached() {
        // Runs on every bottom-reached event; the fragment alone decides whether anything loads.
        fragment.loadMoreIfAvailable();
    }
}
