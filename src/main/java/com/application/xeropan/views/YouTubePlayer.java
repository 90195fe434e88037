/*
 * Custom view that plays one content asset's YouTube clip, optionally cut off at an end time,
 * after the user picks normal or slow speed. bind stores the asset and adds a listener; once the
 * library player is ready, it cues the clip after a 500 ms delay, and the resulting VIDEO_CUED
 * state enables the two speed buttons. A button click starts playback through a ready callback and
 * playAtSpeed, fades the speed chooser out and shows the controls. When the end time is passed or
 * the video ends, the clip is cued again and the chooser fades back in, so the cycle repeats.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.content.ContentAssetModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.youtube_player)
public class YouTubePlayer extends ConstraintLayout {

    @ViewById
    YouTubePlayerView youtubePlayer;

    @ViewById
    FrameLayout slowPlayButton;

    @ViewById
    FrameLayout playButton;

    @ViewById
    ConstraintLayout youtubePlayerSpeedChooser;

    @ViewById
    ConstraintLayout youtubeContainer;

    /**
     * Neither field is looked up by the generated binding; setYoutubePlayerControllersVisibility
     * checks each for null before use.
     */
    ProgressBar progressBar;
    YouTubePlayerSeekBar seekBar;

    OnStartVideoListener listener;
    /**
     * Asset set by bind; every listener and cue path reads it, so bind must run before any of them
     * fire.
     */
    ContentAssetModel assetDTO;
    /**
     * Set by init from each constructor; bind and stopVideo cast it to XActivity, so the view must
     * be created with an XActivity context or those calls throw ClassCastException.
     */
    Context context;
    /**
     * Listener last added by playAtSpeed, kept so that the next call can remove it first.
     */
    private AbstractYouTubePlayerListener playbackListener;

    public YouTubePlayer(Context context) {
        super(context);
        this.init(context);
    }

    public YouTubePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }


    public YouTubePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);

    }

    public void init(Context context) {
        this.context = context;
    }

    public void setListener(OnStartVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Fades the chooser from its current alpha to 0 in 100 ms, so a fade that interrupts a show
     * starts where that one stopped.
     */
    private void hidePlaybackSpeedUI() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(youtubePlayerSpeedChooser, "alpha", youtubePlayerSpeedChooser.getAlpha(), 0f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(100);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than just transparent, so the hidden chooser stops taking touches
                // and layout space.
                youtubePlayerSpeedChooser.setAlpha(0);
                youtubePlayerSpeedChooser.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade only sets alpha here; Animator.cancel then also calls
                // onAnimationEnd, which makes the chooser GONE.
                youtubePlayerSpeedChooser.setAlpha(0);
            }
        });
        animatorSet.play(alpha);
        animatorSet.start();
    }

    /**
     * Shows the chooser again after a clip ends. The buttons lose their click listeners first and
     * get them back only when bind's listener sees VIDEO_CUED, so a tap during the fade-in or
     * before the cue finishes does nothing.
     */
    final void showPlaybackSpeedUI() {
        playButton.setOnClickListener(null);
        slowPlayButton.setOnClickListener(null);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(youtubePlayerSpeedChooser, "alpha", youtubePlayerSpeedChooser.getAlpha(), 1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(200);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start, since a GONE view would not show the fade.
                youtubePlayerSpeedChooser.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // After a cancel the chooser is forced fully opaque instead of stopping partway.
                youtubePlayerSpeedChooser.setAlpha(1);
            }
        });
        animatorSet.play(alpha);
        animatorSet.start();
    }

    /**
     * Goes through getYouTubePlayerWhenReady, so a call made before the player is ready is carried
     * out once it is.
     */
    public void pauseVideo() {
        youtubePlayer.getYouTubePlayerWhenReady(
                PauseVideoCallback.instance);
    }

    /**
     * Called from bind's listener on VIDEO_CUED; new listener objects replace any set earlier.
     */
    private void setOnClickListenerForPlayButtons() {
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        slowPlayButton.setOnClickListener(new SlowPlayClickListener(this));
    }

    /**
     * Takes View.VISIBLE or View.GONE; a null progress bar or seek bar is skipped.
     */
    private void setYoutubePlayerControllersVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }

        if (seekBar != null) {
            seekBar.setVisibility(visibility);
        }
    }

    /**
     * The speed reaches playAtSpeed only once the player is ready, through PlaybackSpeedCallback.
     */
    void setPlaybackSpeedAndStart(final float speed) {
        youtubePlayer.getYouTubePlayerWhenReady(
                new PlaybackSpeedCallback(this, speed));
    }

    /**
     * Sets the rate, then plays. Every call replaces the listener added by the previous call, so
     * repeated plays do not stack up handlers.
     */
    public void playAtSpeed(float speed, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView) {
        final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer finalYouTubePlayerView = youTubePlayerView;
        // Only two rates are used: speed 0.75 from the slow button is below 1 and gives RATE_0_5,
        // while speed 1 from the normal button gives RATE_1.
        finalYouTubePlayerView.setPlaybackRate(speed < 1f ? PlayerConstants.PlaybackRate.RATE_0_5 : PlayerConstants.PlaybackRate.RATE_1);

        if (playbackListener != null) {
            youTubePlayerView.removeListener(playbackListener);
        }
        playbackListener = new AbstractYouTubePlayerListener() {
            @Override
            public void onCurrentSecond(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // Exact float equality, so this only fires when an end time is set and the reported
                // second matches it exactly. The listener added in bind catches the end with >=.
                if (second == assetDTO.getEndTime() && assetDTO.getEndTime() != 0) {
                    youTubePlayer.pause();
                }
            }

            @Override
            public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                Log.d("YT_PLAYER", "state: " + state);

                // Any exception from the audio manager is swallowed, so the start listener is
                // still notified after playback begins.
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    try {
                        XAudioManager_.getInstance_(context).stopCurrent();
                    } catch (Exception ex) {
                    }
                    if (listener != null) {
                        listener.onEvent();
                    }
                }

                // ENDED covers playback reaching the video's own end; the clip's start is cued
                // again after the delay in cueVideoOnUiThread, and the chooser is shown so a speed
                // can be picked for the replay.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    cueVideoOnUiThread(youTubePlayer, assetDTO.getYoutubeVideoId(), assetDTO.getStartTime());
                    showPlaybackSpeedUI();
                }
            }

            @Override
            public void onVideoDuration(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
            }
        };
        youTubePlayerView.addListener(playbackListener);
        youTubePlayerView.play();

    }

    public void onSlowSpeedClick(View view) {
        // Playback is requested first; the chooser then fades out, and the progress and seek bars
        // that bind hid are shown.
        setPlaybackSpeedAndStart(0.75f);
        hidePlaybackSpeedUI();
        setYoutubePlayerControllersVisibility(View.VISIBLE);
    }

    public void onNormalSpeedClick(View view) {
        // Same sequence as the slow button, with speed 1 giving the normal rate.
        setPlaybackSpeedAndStart(1f);
        hidePlaybackSpeedUI();
        setYoutubePlayerControllersVisibility(View.VISIBLE);
    }

    /**
     * Runs from YouTubePlayerCueTask and reads the asset bound at that moment, so bind must have
     * been called.
     */
    public void cueAssetVideo(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView) {
        youTubePlayerView.cueVideo(assetDTO.getYoutubeVideoId(), assetDTO.getStartTime());
    }

    /**
     * Reached from YouTubePlayerLoadCallback once the player is ready; the cue itself happens 500
     * ms later through cueVideoOnUiThread.
     */
    public void cueModelVideo(ContentAssetModel model, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView) {
        cueVideoOnUiThread(youTubePlayerView, model.getYoutubeVideoId(), model.getStartTime());
    }

    // Cues the bound asset's video after a short delay; the id and start time arguments are not used.
    @UiThread
    void cueVideoOnUiThread(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView, String youtubeVideoId, int startTime) {
        // A main-looper Handler, so the cue task runs on the UI thread 500 ms after this call;
        // each call posts a separate task.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new YouTubePlayerCueTask(this, youTubePlayerView), 500);
    }

    /**
     * Wires the view to an asset, and the order matters: the asset is stored before any listener
     * can fire, the controls stay hidden until a speed is chosen, and the listener and lifecycle
     * observer are in place before the ready callback cues the video.
     */
    public void bind(final ContentAssetModel assetDTO) {
        this.assetDTO = assetDTO;
        setYoutubePlayerControllersVisibility(View.GONE);
        youtubePlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onCurrentSecond(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                // An end time of 0 means play to the end. With an end time of 30, the first
                // reported second at or past 30, say 30.2, pauses playback, cues the start again
                // and shows the chooser.
                if (second >= assetDTO.getEndTime()&&assetDTO.getEndTime()!=0) {
                    youTubePlayer.pause();
                    cueVideoOnUiThread(youTubePlayer, assetDTO.getYoutubeVideoId(), assetDTO.getStartTime());
                    showPlaybackSpeedUI();
                }
            }

            @Override
            public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);

                Log.d("YT_PLAYER", "State: " + state);
                if (state == PlayerConstants.PlayerState.PLAYING) {
                    try {
                        XAudioManager_.getInstance_(context).stopCurrent();
                    } catch (Exception ex) {
                    }
                    if (listener != null) {
                        listener.onEvent();
                    }
                }

                // VIDEO_CUED arrives after each cue, both the first from bind and each re-cue
                // after a clip ends, so the speed buttons are enabled again every time.
                if (state == PlayerConstants.PlayerState.VIDEO_CUED) {
                    setOnClickListenerForPlayButtons();
                }
            }

            @Override
            public void onPlaybackRateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {
                super.onPlaybackRateChange(youTubePlayer, playbackRate);
                Log.d("PLAYBACK", "Playback changed to:" + playbackRate);
            }

            @Override
            public void onVideoDuration(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
            }
        });
        ((XActivity) context).getLifecycle().addObserver(youtubePlayer);

        // Cueing waits for the player to be ready, then goes through cueModelVideo and the delayed
        // cueVideoOnUiThread.
        youtubePlayer.getYouTubePlayerWhenReady(
                new YouTubePlayerLoadCallback(this, assetDTO));
    }

    public void clear() {
        // runOnUiThread runs the pause at once when called on the UI thread, so there the pause is
        // requested before release; from another thread it is only queued.
        stopVideo();
        youtubePlayer.release();
    }

    public void stopVideo() {
        ((XActivity) context).runOnUiThread(new YouTubePlayerStopTask(this));
    }

    /**
     * Notified each time a registered listener sees the player enter PLAYING.
     */
    public interface OnStartVideoListener {
        void onEvent();
    }
}
