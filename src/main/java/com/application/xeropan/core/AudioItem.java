/*
 * Bundles what one sound needs: its MediaPlayer, the XAudio it came from, a jdeferred deferred and
 * promise for its loading, its playback state and a speed helper made on first use.
 * setSlowPlayModeEnabled chooses slow or normal speed from the caller's flag and from the lesson
 * or user settings. The helper calls into the player only when the speed really changes.
 */
package com.application.xeropan.core;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.application.xeropan.android.Settings;
import com.application.xeropan.tests.LessonSettingsManager;

/**
 * One loaded audio in XAudioManager: its player, the load promise, the playback state and the
 * slow-play helper. A new item starts in LOADING until its player is prepared.
 */
public class AudioItem {

    /**
     * Changed only through setState from outside; nothing in this class moves the item between
     * states.
     */
    public enum State {
        LOADING,
        PLAYING,
        PAUSED,
        STOPPED
    }

    private MediaPlayer mediaPlayer;
    private XAudio audio;
    private Settings settings;
    /**
     * May be null. Once set, it overrides the stored user setting in isSlowSoundPlayEnabled.
     */
    private LessonSettingsManager lessonSettingsManager;
    private State state = State.LOADING;
    private org.jdeferred.Deferred deferred;
    private org.jdeferred.Promise promise;
    /**
     * Null until slow play is first asked for on API 23 or newer. It is built with the player held
     * at that moment.
     */
    private SlowAudioPlayHelper slowAudioPlayHelper;

    public AudioItem(MediaPlayer mediaPlayer, XAudio audio, Settings settings, LessonSettingsManager lessonSettingsManager) {
        this.mediaPlayer = mediaPlayer;
        this.audio = audio;
        this.settings = settings;
        this.lessonSettingsManager = lessonSettingsManager;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public XAudio getAudio() {
        return audio;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public org.jdeferred.Deferred getDeferred() {
        return deferred;
    }

    public void setDeferred(org.jdeferred.Deferred deferred) {
        this.deferred = deferred;
    }

    public org.jdeferred.Promise getPromise() {
        return promise;
    }

    public void setPromise(org.jdeferred.Promise promise) {
        this.promise = promise;
    }

    public void setLessonSettingsManager(LessonSettingsManager lessonSettingsManager) {
        this.lessonSettingsManager = lessonSettingsManager;
    }

    public SlowAudioPlayHelper getSlowAudioPlayHelper() {
        return slowAudioPlayHelper;
    }

    /**
     * The lesson's own setting wins while a lesson screen has handed over its settings manager;
     * otherwise the stored user setting decides.
     */
    private boolean isSlowSoundPlayEnabled() {
        if (lessonSettingsManager != null) {
            return lessonSettingsManager.isSlowSoundPlayEnabled();
        }
        // With neither source present, slow play counts as off.
        return settings != null && settings.isSlowSoundPlayEnabled();
    }

    /**
     * Called right before each start. With slow mode allowed for this play and switched on in the
     * settings the item plays at the slow speed, otherwise at normal speed. Playback speed needs
     * API 23.
     */
    public void setSlowPlayModeEnabled(boolean canPlayInSlowMode) {
        // Below API 23, or with no player, the speed is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mediaPlayer == null) {
            return;
        }
        if (canPlayInSlowMode && isSlowSoundPlayEnabled()) {
            // The helper is kept, so its remembered speed spares the player a second call with the
            // same speed.
            if (slowAudioPlayHelper == null) {
                slowAudioPlayHelper = new SlowAudioPlayHelper(mediaPlayer);
            }
            slowAudioPlayHelper.setSlowSpeed();
        } else {
            resetMediaPlayerToNormalSpeed();
        }
    }

    /**
     * Does nothing until a helper exists, because a player that was never slowed still runs at
     * normal speed.
     */
    public void resetMediaPlayerToNormalSpeed() {
        if (slowAudioPlayHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            slowAudioPlayHelper.resetMediaPlayerToNormalSpeed();
        }
    }

    /**
     * Switches one player between normal and slow (0.7) speed.
     */
    public static class SlowAudioPlayHelper {

        /**
         * Factors for PlaybackParams: 1 is the recorded tempo and 0.7 plays at 70 %, so a
         * 10-second clip lasts about 14.3 seconds.
         */
        public static final float NORMAL_SPEED = 1f;
        public static final float SLOW_SPEED = 0.7f;

        private final MediaPlayer mediaPlayer;
        /**
         * The speed last set successfully; it starts at normal, as a fresh player does.
         */
        private float speed = NORMAL_SPEED;

        public SlowAudioPlayHelper(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        public float getSpeed() {
            return speed;
        }

        @TargetApi(Build.VERSION_CODES.M)
        void setSlowSpeed() {
            // The exact float comparison holds because speed only ever stores one of the two
            // constants.
            if (speed != SLOW_SPEED) {
                setSpeed(SLOW_SPEED);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        public void resetMediaPlayerToNormalSpeed() {
            if (speed != NORMAL_SPEED) {
                setSpeed(NORMAL_SPEED);
            }
        }

        /**
         * A new speed set on a player that is not playing would start it, so such a player is
         * paused again right away.
         */
        @TargetApi(Build.VERSION_CODES.M)
        private void setSpeed(float newSpeed) {
            try {
                boolean wasPlaying = mediaPlayer.isPlaying();
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(newSpeed);
                mediaPlayer.setPlaybackParams(playbackParams);
                if (!wasPlaying) {
                    mediaPlayer.pause();
                }
                // Stored only after the player has taken the params. After an exception the old
                // value stays, so the next call tries again.
                speed = newSpeed;
            } catch (Exception e) {
                // Any failure is logged and swallowed, and the player keeps its previous speed.
                XLog.d("AudioItem", "Playback speed not set: " + e.getMessage());
            }
        }
    }
}
