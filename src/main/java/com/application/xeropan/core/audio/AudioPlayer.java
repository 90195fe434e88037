/*
 * Wraps one MediaPlayer that streams a test asset's audio from its URL. play resets the player,
 * sets source and speed, then prepares asynchronously; AudioPreparedListener later calls restart
 * to begin, and AudioCompletionListener stops and resets it at the end. After release the field is
 * null, and pause and play then do nothing.
 */
package com.application.xeropan.core.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestAssetDTO;

import java.io.IOException;

public class AudioPlayer {

    MediaPlayer mediaPlayer;

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setPlaybackSpeed(float speed) {
        PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
        myPlayBackParams.setSpeed(speed);
        mediaPlayer.setPlaybackParams(myPlayBackParams);
    }

    public void restart(MediaPlayer mp) {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void play(Context context, TestAssetDTO attachment, float playerSpeed) {
        // Nothing to play without a live player or a URL.
        if (mediaPlayer == null || attachment == null || attachment.getUrl() == null) return;

        // Stop other audio
        XAudioManager_.getInstance_(context).stopCurrent();

        // Play audio
        try {
            // reset clears any earlier clip so the player accepts a new data source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(attachment.getUrl());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setPlaybackSpeed(playerSpeed);
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnCompletionListener(AudioCompletionListener.instance);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
