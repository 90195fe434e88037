package com.kochava.core.profile.internal;

import androidx.annotation.NonNull;

/**
 * A profile that loads its persisted state in the background.
 */
public interface ProfileApi {
    /**
     * Loads the profile on the dispatcher, then notifies the listener. The profile loads only
     * once; later calls only notify.
     */
    void load(@NonNull ProfileLoadedListener listener);
}
