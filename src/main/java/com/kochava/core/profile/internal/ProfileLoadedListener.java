/*
 * Callback that BaseProfile.load invokes after each load request finishes.
 */
package com.kochava.core.profile.internal;

public interface ProfileLoadedListener {
    /**
     * Called on a dispatcher thread once the profile has loaded.
     */
    void onProfileLoaded();
}
