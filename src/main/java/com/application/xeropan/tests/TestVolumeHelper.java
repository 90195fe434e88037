/*
 * Decides whether to prompt the user to turn up media volume. NeedShowTurnUpVolumeMessage is true
 * only while the music-stream volume is at most 20% of its maximum and the prompt has not been
 * marked shown. As a singleton, the shown flag lasts across tests until it is changed through
 * setTurnUpVolumeMessageShowed.
 */
package com.application.xeropan.tests;

import android.media.AudioManager;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TestVolumeHelper {

    private boolean turnUpVolumeMessageShowed = false;

    public TestVolumeHelper() {}

    private static final float PROPER_VOLUME_THRESHOLD = 0.2f;

    private boolean hasTooLowVolume(AudioManager audioManager) {
        if (audioManager == null) return false;
        try {
            // For example, volume 3 of 15 gives 0.2 and counts as too low, while 4 of 15 (about
            // 0.27) does not. A null manager or a failure reports the volume as not too low, and
            // failures are also logged.
            return PROPER_VOLUME_THRESHOLD >= (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean needShowTurnUpVolumeMessage(AudioManager audioManager) {
        if (hasTooLowVolume(audioManager)) {
            return !turnUpVolumeMessageShowed;
        }
        return false;
    }

    public void setTurnUpVolumeMessageShowed(boolean turnUpVolumeMessageShowed) {
        this.turnUpVolumeMessageShowed = turnUpVolumeMessageShowed;
    }
}
