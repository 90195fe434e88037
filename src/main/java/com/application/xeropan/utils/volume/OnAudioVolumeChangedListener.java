package com.application.xeropan.utils.volume;

/**
 * Receives the new level of the observed stream along with that stream's maximum, so callers can
 * derive a fraction.
 */
public interface OnAudioVolumeChangedListener {

    /**
     * Audio volume has changed.
     * @param currentVolume current audio volume.
     * @param maxVolume maximum audio volume.
     */
    void onAudioVolumeChanged(int currentVolume, int maxVolume);
}
