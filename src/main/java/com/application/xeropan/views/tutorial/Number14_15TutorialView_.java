/*
 * Concrete subclass of Number14_15TutorialView that inflates the two-phase tutorial layout, binds
 * its view fields and queues the image and removal calls on the UI thread. Construction registers
 * the instance with a private change notifier. onFinishInflate inflates once and fires that
 * notifier, which fills the fields through onViewChanged. The build factories call onFinishInflate
 * directly so that instances made in code are usable at once.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number14_15TutorialView_ extends Number14_15TutorialView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first finish-inflate pass so that repeated calls do not inflate the layout a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * One notifier per instance keeps field binding limited to this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number14_15TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number14_15TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number14_15TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number14_15TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Construction alone leaves the view without children, so the factory runs finish-inflate
     * before returning.
     */
    public static Number14_15TutorialView build(Context context) {
        Number14_15TutorialView_ instance = new Number14_15TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number14_15TutorialView build(Context context, AttributeSet attrs) {
        Number14_15TutorialView_ instance = new Number14_15TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number14_15TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number14_15TutorialView_ instance = new Number14_15TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number14_15TutorialView build(Builder builder) {
        Number14_15TutorialView_ instance = new Number14_15TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The global notifier is replaced only for the registration and is restored right after,
        // so other views registering later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Queued on the UI thread with zero delay. The hide animation therefore starts after the
        // caller returns, even when the caller is on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number14_15TutorialView_.super.hideImages();
            }
        }, 0L);
    }

    @Override
    public void showImages() {
        // Because the parent calls showImages from its layout callback, this queuing makes the
        // entrance run after that callback has also moved focus to the second highlight view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number14_15TutorialView_.super.showImages();
            }
        }, 0L);
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity activity) {
        // The activity is captured for the queued task, so removal happens after this method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number14_15TutorialView_.super.removeTutorialView(activity);
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation comes first so that the notifier finds the children when it binds the
            // fields.
            inflate(getContext(), R.layout.view_tutorial_number_14_15, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A mismatched type fails at the caller's assignment with
        // ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike the step 12 view, no click handler is attached here. Dismissal relies on the
        // arrow touch listener and onTouch in the parent class.
        drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        doctor = (ImageView) hasViews.internalFindViewById(R.id.doctor);
        textContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.textContainer);
        tutorialContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer);
        text = (AutoResizeTextView) hasViews.internalFindViewById(R.id.text);
        arrowContainer = (LinearLayout) hasViews.internalFindViewById(R.id.arrowContainer);
        // arrow must be bound before the parent's init runs, because init attaches a touch
        // listener to it without a null check.
        arrow = (ImageView) hasViews.internalFindViewById(R.id.arrow);
    }
}
