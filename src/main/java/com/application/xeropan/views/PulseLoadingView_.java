/*
 * Subclass of PulseLoadingView that inflates activity_loading into itself the first time
 * onFinishInflate runs, binds progressView, root and backgroundView, then calls init, which
 * attaches the overlay to the Activity and starts the fade-in. The parent's UI-thread methods are
 * overridden to wrap the parent call in a Runnable given to UiThreadExecutor with no delay, so a
 * call from the Timer thread in initLoading still animates on the UI thread. The build factories
 * construct and call onFinishInflate, so one build call both creates and shows the overlay.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PulseLoadingView_ extends PulseLoadingView
    implements HasViews, OnViewChangedListener {
    /**
     * Keeps a second onFinishInflate from inflating the layout again and rerunning init, which
     * would add the view to the decor view twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Leaves the view empty; children, binding and display all wait for onFinishInflate.
     */
    public PulseLoadingView_(Context context, boolean onlyHideLayer) {
        super(context, onlyHideLayer);
        init_();
    }

    /**
     * onFinishInflate leads through onViewChanged to init, so the returned instance is already
     * attached to the Activity window and fading in.
     */
    public static PulseLoadingView build(Context context, boolean onlyHideLayer) {
        PulseLoadingView_ instance = new PulseLoadingView_(context, onlyHideLayer);
        instance.onFinishInflate();
        return instance;
    }

    public PulseLoadingView_(Context context, int duration, float alpha) {
        super(context, duration, alpha);
        init_();
    }

    public static PulseLoadingView build(Context context, int duration, float alpha) {
        PulseLoadingView_ instance = new PulseLoadingView_(context, duration, alpha);
        instance.onFinishInflate();
        return instance;
    }

    public PulseLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PulseLoadingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public PulseLoadingView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static PulseLoadingView build(Context context, AttributeSet attrs) {
        PulseLoadingView_ instance = new PulseLoadingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PulseLoadingView build(Context context, AttributeSet attrs, int defStyle) {
        PulseLoadingView_ instance = new PulseLoadingView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static PulseLoadingView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        PulseLoadingView_ instance = new PulseLoadingView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Installs this instance's notifier as the current one, registers this view on it, then puts
     * back the previous notifier so outer registrations are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Queues the parent's hide on the UI thread, where the cancelable check and the Timer's
     * fade-out both act on the same flag.
     */
    public void hide(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.hide(callback, callbackOnEnd);
                    }
                }
,
                0);
    }

    /**
     * The parent's hideAnim() calls hideAnim(null), which dispatches back to the override below
     * and is queued again, so each overload hop adds another UI-thread post before the animation
     * starts.
     */
    void hideAnim() {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.hideAnim();
                    }
                }
,
                0);
    }

    void hideAnim(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.hideAnim(callback);
                    }
                }
,
                0);
    }

    /**
     * Reached from the Timer thread in initLoading and from hide; the parent's animation code then
     * always runs on the UI thread.
     */
    void hideAnim(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.hideAnim(callback, callbackOnEnd);
                    }
                }
,
                0);
    }

    /**
     * The parent's init calls initLoading through this override, so the fade-in and Timer start in
     * a later UI-thread task, not inside onViewChanged.
     */
    public void initLoading() {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.initLoading();
                    }
                }
,
                0);
    }

    /**
     * Unchecked cast to the caller's expected type; a mismatch surfaces as ClassCastException at
     * the assignment in onViewChanged.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_loading, this);
            // Triggers onViewChanged, which binds the children and then calls init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressView = (CircularProgressView) hasViews.internalFindViewById(R.id.progressView);
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        backgroundView = hasViews.internalFindViewById(R.id.backgroundView);
        // Called only after all three fields are set, because init and initLoading use root and
        // progressView at once.
        init();
    }

    /**
     * Queues the parent's startPulse so the progress view becomes visible from the UI thread.
     */
    public void startPulse() {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        PulseLoadingView_.super.startPulse();
                    }
                }
,
                0);
    }

}
