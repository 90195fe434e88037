/*
 * Audio player row with a play or stop button, a loading spinner and a seek bar, all driven by
 * XAudioManager. bind stores the model and applies the style, then hands loadAudio a ViewBinder
 * whose pause, play and loading callbacks switch the button state. setPauseButton starts
 * audioRunnable, which polls the playback position every 10 ms onto the seek bar, and
 * setPlayButton removes it again. initProgress sets the bar's maximum to the track duration and
 * lets user drags seek, once per bind. bind applies the style's background, so setStyle has to
 * come before bind for that to take effect; init and the button setters read the style later.
 */
package com.application.xeropan.views.Content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.application.xeropan.R;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.models.content.ContentAssetModel;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.content_audio)
public class ContentAudio extends LinearLayout {

    /**
     * PAUSE shows a pause icon while playing, and a click pauses. STOP shows a stop icon, and a
     * click resets the bar to 0 and stops.
     */
    public enum MediaControlType {
        PAUSE, STOP
    }

    /**
     * DARK gives a dark background, a dark progress drawable and white-tinted icons and thumb.
     * CONTENT changes only the background, and NORMAL keeps the layout's defaults.
     */
    public enum Style {
        NORMAL, DARK, CONTENT
    }

    @Bean
    XAudioManager audioManager;
    @ViewById
    public SeekBar progressBar;

    @ViewById
    ImageView playButton;

    @ViewById
    CircularProgressView progressView;

    @ViewById
    LinearLayout root;

    /**
     * Posts audioRunnable again after each run; setPlayButton and clear remove it through this
     * same handler.
     */
    Handler mHandler = new Handler();

    /**
     * Highest position in ms shown on the bar since setPlayButton last reset it to 0. Example: at
     * 5000 ms the user drags to 2000, the seek listener sets this to 2000, and a polled 2010 is
     * then shown; without that, polls below 5000 would be dropped.
     */
    protected int lastPosition = 0;
    protected MediaControlType mediaControlType = MediaControlType.PAUSE;
    protected Style style = Style.NORMAL;
    public interface OnStartAudioListener {
        void onEvent();
    }

    ContentAssetModel model;
    Activity activity;
    int page;

    /**
     * Moves the bar only forward: a polled position that is not ahead of lastPosition is logged
     * and ignored. It reposts itself every 10 ms whether or not the model is playing, until
     * something removes it.
     */
    Runnable audioRunnable = new Runnable() {

        @Override
        public void run() {
            if (audioManager.isPlaying(model)) {
                int position = audioManager.getCurrentPosition();
                if (position > lastPosition) {
                    lastPosition = position;
                    Log.d("POSITION__", position + "ms");
                    progressBar.setProgress(position);
                } else {
                    Log.d("POSITION__DROP", position + "ms");
                }
            }
            mHandler.postDelayed(this, 10);
        }

    };

    /**
     * Reset by bind, so that initProgress reads the new model's duration and sets the seek
     * listener again.
     */
    private boolean progressInitialized = false;
    /**
     * When false, play() ignores clicks on the button; stopAudio and the binder callbacks still
     * work.
     */
    private boolean playIsClickable = true;

    public ContentAudio(Context context) {
        super(context);
    }

    public ContentAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentAudio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds with PAUSE, so clicking a playing track pauses it.
     */
    public void bind(ContentAssetModel model, Activity activity, int page) {
        this.bind(model, activity, page, MediaControlType.PAUSE);
    }


    public void bind(ContentAssetModel model, Activity activity, int page,
                     MediaControlType mediaControlType) {

        this.mediaControlType = mediaControlType;
        this.model = model;
        this.activity = activity;
        this.page = page;

        // Clearing the flag and the bar lets the next call to initProgress take this model's
        // duration instead of the previous one.
        progressInitialized = false;
        progressBar.setProgress(0);

        if (style.equals(Style.DARK)) {
            root.setBackgroundColor(getResources().getColor(R.color.ContentAudio_dark_bg));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.sound_progress_dark));
        }

        if (style.equals(Style.CONTENT)) {
            root.setBackgroundColor(getResources().getColor(R.color.progressbarBackground));
        }

        // The audio manager reports its state through these callbacks: pause shows the play icon,
        // play shows the pause or stop icon and starts polling, and loading shows the spinner.
        this.viewBinder = new XAudioManager.ViewBinder() {

            @Override
            public void pause() {
                setPlayButton();

            }

            @Override
            public void play() {

                setPauseButton();

            }

            @Override
            public void loading() {

                setLoadingButton();

            }

            @Override
            public boolean canPlayInSlowMode() {
                return false;
            }

        };

        // The same binder is passed again to play(), so both loading and playback report to this
        // view.
        audioManager.loadAudio(model, Arrays.asList(this.viewBinder));
    }

    /**
     * Stops polling and detaches the seek and click listeners. bind does not attach the click
     * listener again; the seek listener comes back only through initProgress after bind clears the
     * flag.
     */
    public void clear() {

        if (mHandler != null) {
            if (this.audioRunnable != null) {
                mHandler.removeCallbacks(this.audioRunnable);
            }
        }
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(null);
        }
        if (playButton != null) {
            this.playButton.setOnClickListener(null);
        }
    }

    /**
     * Runs once after the views are bound. On the seek bar's first predraw it scales the grabber
     * bitmap to a square 60% of icon_medium and installs it as the thumb.
     */
    @AfterViews
    public void init() {

        ViewTreeObserver vto = progressBar.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Resources r = getResources();
                float px = getResources().getDimension(R.dimen.icon_medium);
                // thumb bitmap resized to a width and height (given in pixels)
                Drawable drawable = r.getDrawable(R.drawable.audio_bar_grabber);

                // The cast requires audio_bar_grabber to resolve to a BitmapDrawable; any other
                // drawable type throws ClassCastException here.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The (int) cast truncates: an icon_medium of 45 px gives 27, a 27 by 27 thumb.
                Bitmap bmpSmall = Bitmap.createScaledBitmap(bitmap, (int) (px * 0.6f), (int) (px * 0.6f), true);
                Drawable customSizedDrawable = new BitmapDrawable(r, bmpSmall);
                customSizedDrawable.setBounds(0, 0, customSizedDrawable.getIntrinsicWidth(), customSizedDrawable.getIntrinsicHeight());
                if (style.equals(Style.DARK)) {
                    customSizedDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                progressBar.setThumb(customSizedDrawable);
                // Removing the listener inside its own callback limits this to the first predraw;
                // returning true lets that frame draw.
                progressBar.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Toggles playback. If this model is not playing, it notifies the listener, shows the pause or
     * stop icon and starts play. Otherwise it shows the play icon and then pauses, or stops with
     * the bar reset, depending on mediaControlType.
     */
    @Click(R.id.playButton)
    void play() {
        if (!playIsClickable) {
            return;
        }
        if (!audioManager.isPlaying(this.model)) {
            if (listener != null) {
                listener.onEvent();
            }
            // Switches the icon before play() is called. initProgress acts only once
            // isPlaying(model) is true, so the seek setup may instead happen when the binder's
            // play callback calls this method again.
            setPauseButton();
            audioManager.play(this.model, Arrays.asList(this.viewBinder));
        } else {
            setPlayButton();
            if (mediaControlType.equals(MediaControlType.PAUSE)) {
                audioManager.pauseCurrent();
            } else {
                progressBar.setProgress(0);
                audioManager.stopCurrent();
            }
        }
    }

    /**
     * Shows the play icon and stops polling. The subclass runs this on the UI thread, so it can be
     * called from audio callbacks.
     */
    @UiThread
    public void setPlayButton() {
        // Resetting to 0 means the first position polled after a resume, for example 5010 ms, is
        // accepted.
        lastPosition = 0;
        progressView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.play_03);
        if (style.equals(Style.DARK)) {
            playButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            playButton.getDrawable().clearColorFilter();
        }
        mHandler.removeCallbacks(audioRunnable);
    }

    /**
     * Shows the pause or stop icon, tries initProgress and starts the polling loop.
     */
    @UiThread
    public void setPauseButton() {
        progressView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        if (mediaControlType.equals(MediaControlType.PAUSE)) {
            playButton.setImageResource(R.drawable.pause_03);
        } else {
            playButton.setImageResource(R.drawable.stop_03);
        }
        if (style.equals(Style.DARK)) {
            playButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            playButton.getDrawable().clearColorFilter();
        }
        initProgress();

        // Polling starts only if bind supplied an activity and that activity is not finishing.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(audioRunnable);
        }
    }

    @UiThread
    public void setLoadingButton() {
        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the spinner takes its place
        // without a layout shift.
        playButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Runs once per bind, after this model's playback has started: reads the duration once and
     * sets one listener until bind resets the flag.
     */
    public void initProgress() {
        if (!progressInitialized && audioManager.isPlaying(model)) {
            progressInitialized = true;
            // The max is set in the same units that audioRunnable reads from getCurrentPosition,
            // so progress values map directly to playback positions.
            progressBar.setMax(audioManager.getDuration());
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {


                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                              boolean fromUser) {
                    Log.d("onProgressChanged", progress + "");
                    // The runnable's own setProgress calls also reach this method, with fromUser
                    // false, so only drags reach seekTo.
                    if (fromUser == true) {
                        // Updating lastPosition lets a backward seek show on the bar; otherwise
                        // the runnable would drop every poll below the old position.
                        lastPosition = progress;
                        audioManager.seekTo(progress);
                    }

                }
            });
        }

    }

    private XAudioManager.ViewBinder viewBinder;


    public void setStartAudioListener(OnStartAudioListener listener) {
        this.listener = listener;
    }

    OnStartAudioListener listener;

    /**
     * Always pauses and shows the play icon, whatever mediaControlType is; the bar is not reset.
     */
    public void stopAudio() {
        this.setPlayButton();
        audioManager.pauseCurrent();
    }

    /**
     * Gates only clicks through play(); the icon is left unchanged.
     */
    public void setPlayEnabled(boolean enabled) {
        playIsClickable = enabled;
    }

    /**
     * Read at bind, at the first predraw and on each change of the button icon.
     */
    public void setStyle(Style style) {
        this.style = style;
    }
}
