/*
 * Manages one AudioVolumeContentObserver. register builds it for a stream and listener and
 * subscribes it to the system settings URI, and unregister removes it and clears the reference.
 * unregister with nothing registered does nothing.
 */
package com.application.xeropan.utils.volume;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public class AudioVolumeObserver {

    private final Context mContext;

    private final AudioManager mAudioManager;
    private AudioVolumeContentObserver mAudioVolumeContentObserver;

    public AudioVolumeObserver(final Context context) {
        mContext = context;

        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register(final int audioStream, final OnAudioVolumeChangedListener listener) {
        // new Handler() binds to the calling thread's Looper, so register needs a thread with one,
        // and onChange is delivered there.
        final Handler handler = new Handler();

        mAudioVolumeContentObserver = new AudioVolumeContentObserver(handler, mAudioManager, audioStream, listener);

        // true lets changes under any child URI of Settings.System reach the observer.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                mAudioVolumeContentObserver);
    }

    public void unregister() {
        if(mAudioVolumeContentObserver != null) {
            final ContentResolver contentResolver = mContext.getContentResolver();

            contentResolver.unregisterContentObserver(mAudioVolumeContentObserver);

            mAudioVolumeContentObserver = null;
        }
    }
}
