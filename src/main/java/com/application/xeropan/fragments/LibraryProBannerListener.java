/*
 * Pro banner visibility listener that lets the library fragment update its notch whenever the
 * banner shows or hides.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ProBannerVisibilityListener;

public final class LibraryProBannerListener implements ProBannerVisibilityListener
{
    private final LibraryFragment owner;

    public LibraryProBannerListener(final LibraryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChange(final boolean visible) {
        // The visibility flag is passed through as given.
        this.owner.updateNotchVisibility(visible);
    }
}
