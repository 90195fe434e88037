/*
 * Full-screen loading overlay that, once its views are bound, adds itself to the hosting
 * Activity's decor view, fades its root in to a set alpha and shows a circular progress view. A
 * minimum visible time is kept through the shared cancelable flag: the Timer started in
 * initLoading and a call to hide each flip it, and whichever runs second starts the fade-out.
 * hideAnim fades root and spinner out, removes the overlay from the decor view, recycles any
 * background bitmap and calls the DoneCallback either after the fade begins or when it ends. The
 * context must be an Activity, since adding and removing cast it to one.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.RunTask;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_loading)
public class PulseLoadingView extends LinearLayout {
    /**
     * Milliseconds the overlay stays up at least; it is the Timer delay in initLoading.
     */
    private static final long MIN_VISIBLE_TIME = 1500;
    @ViewById
    CircularProgressView progressView;
    @ViewById
    RelativeLayout root;
    @ViewById
    View backgroundView;
    /**
     * Length in milliseconds of the root fade-in; defaults to 200.
     */
    private long fadeInAnimDuration;
    /**
     * Target alpha of the root fade-in, not the view's own transparency, because setAlpha is
     * overridden to store it here.
     */
    private float alpha;

    private Bitmap background;
    AnimatorSet animatorSet;
    /**
     * Starts false and is set by whichever of the minimum-time Timer or hide runs first; once
     * true, the other one triggers the fade-out.
     */
    boolean cancelable;
    /**
     * When true, initLoading skips startPulse, so only the layer shows without the progress view.
     */
    boolean isOnlyHideLayer;
    private DoneCallback doneCallback;
    /**
     * Decides whether the stored callback runs when the fade ends (true) or shortly after it
     * starts (false); hide overwrites it.
     */
    private boolean callbackOnEnd = true;

    public PulseLoadingView(Context context, boolean onlyHideLayer) {
        super(context);
        this.fadeInAnimDuration = 200;
        this.alpha = 1.0f;
        this.cancelable = false;
        this.isOnlyHideLayer = false;
        this.isOnlyHideLayer = onlyHideLayer;
    }

    /**
     * duration is the fade-in length in milliseconds and alpha the level the root fades up to.
     */
    public PulseLoadingView(Context context, int duration, float alpha) {
        super(context);
        this.fadeInAnimDuration = 200;
        this.alpha = 1.0f;
        this.cancelable = false;
        this.isOnlyHideLayer = false;
        this.fadeInAnimDuration = duration;
        this.alpha = alpha;
    }

    public PulseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fadeInAnimDuration = 200;
        this.alpha = 1.0f;
        this.cancelable = false;
        this.isOnlyHideLayer = false;
    }

    public PulseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.fadeInAnimDuration = 200;
        this.alpha = 1.0f;
        this.cancelable = false;
        this.isOnlyHideLayer = false;
    }

    @TargetApi(21)
    public PulseLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.fadeInAnimDuration = 200;
        this.alpha = 1.0f;
        this.cancelable = false;
        this.isOnlyHideLayer = false;
    }

    /**
     * Detaches the overlay from the decor view it was added to in init; the context must be an
     * Activity or the cast throws.
     */
    private void hideLoading() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(PulseLoadingView.this);
    }

    @UiThread
    public void hide(DoneCallback callback, boolean callbackOnEnd) {
        if (cancelable) {
            hideAnim(callback, callbackOnEnd);
        } else {
            this.callbackOnEnd = callbackOnEnd;
            this.doneCallback = callback;
            cancelable = true;
        }
    }

    @UiThread
    void hideAnim() {
        hideAnim(null);
    }

    @UiThread
    void hideAnim(DoneCallback callback) {
        hideAnim(null, false);
    }

    /**
     * Root fades from its current alpha to 0 over 500 ms while the progress view fades from 1 to 0
     * over 200 ms; both start together.
     */
    @UiThread
    void hideAnim(DoneCallback callback, boolean callbackOnEnd) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rootObjectAnimator = ObjectAnimator.ofFloat(root, "alpha", new float[]{root.getAlpha(), 0.0f});
        ObjectAnimator progressViewObjectAnimator = ObjectAnimator.ofFloat(progressView, "alpha", new float[]{1.0f, 0.0f});
        rootObjectAnimator.setDuration(500L);
        progressViewObjectAnimator.setDuration(200L);
        animatorSet.play(rootObjectAnimator).with(progressViewObjectAnimator);
        DoneCallback doneCallback = callback;

        animatorSet.addListener(new Animator.AnimatorListener() {
            // On cancel the overlay is removed and the callback runs whatever callbackOnEnd holds.
            public void onAnimationCancel(Animator animation) {
                hideLoading();
                if (background != null) {
                    background.recycle();
                    background = null;
                }
                if (doneCallback != null) {
                    doneCallback.onDone();
                }
                animatorSet.removeAllListeners();
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                // With callbackOnEnd false, the callback is handed to RunTask.statTask with 300
                // instead of waiting for the end of the fade.
                if (!callbackOnEnd && doneCallback != null) {
                    RunTask.statTask(300, new RunTask.TimerCallback() {
                        public void complete() {
                            doneCallback.onDone();
                        }
                    });
                }

            }

            public void onAnimationEnd(Animator animation) {
                hideLoading();
                if (background != null) {
                    background.recycle();
                    background = null;
                }
                // Only called here when callbackOnEnd is true; the false case was handled in
                // onAnimationStart.
                if(doneCallback != null && callbackOnEnd) {
                    doneCallback.onDone();
                }
                if (PulseLoadingView.this.animatorSet != null) {
                    PulseLoadingView.this.animatorSet.cancel();
                    PulseLoadingView.this.animatorSet = null;
                }
                // Drops the listener from this set once the hide work is done.
                animatorSet.removeAllListeners();
            }
        });
        animatorSet.start();
    }

    @AfterViews
    void init() {
        setClickable(true);
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this);
        initLoading();
    }

    @UiThread
    public void initLoading() {
        root.setAlpha(0.0f);
        ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(root, "alpha", new float[]{0.0f, PulseLoadingView.this.alpha});
        imageViewObjectAnimator.setDuration(PulseLoadingView.this.fadeInAnimDuration);
        final AnimatorSet imageViewAnimatorSet = new AnimatorSet();
        imageViewAnimatorSet.play(imageViewObjectAnimator);
        imageViewAnimatorSet.start();
        if (!isOnlyHideLayer) {
            startPulse();
        }
        // Runs on the Timer's own thread; in PulseLoadingView_ hideAnim is routed through
        // UiThreadExecutor, so the fade still runs on the UI thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (cancelable) {
                    hideAnim(doneCallback, callbackOnEnd);
                } else {
                    cancelable = true;
                }
            }
        };

        Timer timer = new Timer();
        timer.schedule(timerTask, MIN_VISIBLE_TIME);
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setFadeInAnimDuration(long value) {
        fadeInAnimDuration = value;
    }

    public interface DoneCallback {
        void onDone();
    }

    @UiThread
    public void startPulse() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void stopPulseAnim() {
        progressView.clearAnimation();
    }
}
