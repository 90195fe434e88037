/*
 * Concrete subclass of Number12TutorialView that inflates its layout, binds the view fields and
 * moves the image and removal calls onto the UI thread. Each constructor registers the instance
 * with its own change notifier. onFinishInflate inflates the children once and then fires that
 * notifier, which calls onViewChanged to fill the fields and attach the root click. The static
 * build methods call onFinishInflate themselves, so instances created in code get their children
 * before they are used.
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

public final class Number12TutorialView_ extends Number12TutorialView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate runs more than once. Without it, each
     * build call followed by another finish-inflate pass would add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so view binding for one view never reaches listeners
     * registered by another.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number12TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number12TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number12TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number12TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Creating the view in code skips XML inflation, so the finish-inflate step is called here to
     * add the children and bind the fields before the caller gets the instance.
     */
    public static Number12TutorialView build(Context context) {
        Number12TutorialView_ instance = new Number12TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number12TutorialView build(Context context, AttributeSet attrs) {
        Number12TutorialView_ instance = new Number12TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number12TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number12TutorialView_ instance = new Number12TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number12TutorialView build(Builder builder) {
        Number12TutorialView_ instance = new Number12TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped in only long enough to register this listener and
        // is then restored. This keeps the registration scoped to this instance and leaves other
        // views' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // The call is queued on the UI thread with no delay, so it runs after the current call
        // returns, even when the caller is already on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number12TutorialView_.super.hideImages();
            }
        }, 0L);
    }

    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The same queuing applies to showImages. Code that calls it and then reads alpha
                // or margins will see the old values.
                Number12TutorialView_.super.showImages();
            }
        }, 0L);
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity activity) {
        // activity is final so the queued task can capture it. Removal happens later on the UI
        // thread, not inside this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number12TutorialView_.super.removeTutorialView(activity);
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated straight into this view, and the notifier then binds the
            // fields before the parent's finish-inflate logic runs.
            inflate(getContext(), R.layout.view_tutorial_number_12, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields bound here are null if their id is absent from the layout.
        drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        tutorialContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer);
        doctor = (ImageView) hasViews.internalFindViewById(R.id.doctor);
        textContainer = (LinearLayout) hasViews.internalFindViewById(R.id.textContainer);
        doctorContainer = (LinearLayout) hasViews.internalFindViewById(R.id.doctorContainer);
        text = (AutoResizeTextView) hasViews.internalFindViewById(R.id.text);
        View view_root = hasViews.internalFindViewById(R.id.root);
        // A layout without a root id gets no click listener, and the step then cannot be dismissed
        // by a click.
        if (view_root != null) {
            view_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Number12TutorialView_.this.dismiss();
                }
            });
        }
    }
}
