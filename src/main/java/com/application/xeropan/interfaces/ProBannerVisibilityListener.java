/*
 * Receives the pro banner's new visibility as a boolean.
 */
package com.application.xeropan.interfaces;

public interface ProBannerVisibilityListener {
    void onVisibilityChange(boolean visible);
}
