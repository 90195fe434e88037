/*
 * Turns content-change notifications into volume-change events for one audio stream. The listener
 * hears only when the stream's volume differs from the last value seen, so changes to unrelated
 * settings are filtered out.
 */
package com.application.xeropan.utils.volume;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

public class AudioVolumeContentObserver extends ContentObserver {

    private final AudioManager mAudioManager;

    private final OnAudioVolumeChangedListener mListener;

    private int mLastVolume = 0;

    private final int mAudioStreamType;

    public AudioVolumeContentObserver(final Handler handler, final AudioManager audioManager, final int audioStreamType,
                                      final OnAudioVolumeChangedListener listener) {
        super(handler);

        mAudioManager = audioManager;
        mAudioStreamType = audioStreamType;
        mListener = listener;

        // Seeding from the current volume means the first change reported is a real difference
        // from the state at construction.
        mLastVolume = mAudioManager.getStreamVolume(mAudioStreamType);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        if((mAudioManager == null) || (mListener == null))
            return;

        final int streamMaxVolume = mAudioManager.getStreamMaxVolume(mAudioStreamType);

        final int currentVolume = mAudioManager.getStreamVolume(mAudioStreamType);

        // Example: last volume 5 and a read of 5 gives no call, while a read of 7 stores 7 and
        // reports (7, max).
        if(currentVolume != mLastVolume) {
            mLastVolume = currentVolume;

            mListener.onAudioVolumeChanged(currentVolume, streamMaxVolume);
        }
    }
}
