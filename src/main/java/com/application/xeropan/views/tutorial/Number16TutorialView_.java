/*
 * Extends Number16TutorialView to inflate its layout, bind its three child views and run
 * showImages, hideImages and removeTutorialView on the UI thread. Each constructor registers the
 * instance for view-change events. onFinishInflate then inflates the layout once and fires the
 * notification, which lands in onViewChanged to fill the fields. The static build methods
 * construct an instance and call onFinishInflate at once, so the returned view is already bound.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number16TutorialView_
    extends Number16TutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only on the first onFinishInflate call; later calls
     * go straight to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number16TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number16TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number16TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number16TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    /**
     * A view constructed in code never gets onFinishInflate from an inflater, so it is called here
     * to inflate and bind before the view is returned.
     */
    public static Number16TutorialView build(Context context) {
        Number16TutorialView_ instance = new Number16TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number16TutorialView build(Context context, AttributeSet attrs) {
        Number16TutorialView_ instance = new Number16TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number16TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number16TutorialView_ instance = new Number16TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number16TutorialView build(BaseTutorialView.Builder builder) {
        Number16TutorialView_ instance = new Number16TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so
        // registerOnViewChangedListener attaches this view to it, then restores the previous
        // notifier so the caller's is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // The inherited hideImages is queued on the UI thread through the executor with zero
        // delay, so it can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number16TutorialView_.super.hideImages();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type surfaces as a ClassCastException where the
        // result is assigned.
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_tutorial_number_16, this);
            // Triggers onViewChanged, so the view fields are set before super.onFinishInflate and
            // any code after it runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null.
        drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        tutorialContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        arrowContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.arrowContainer));
    }

    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number16TutorialView_.super.removeTutorialView(activity);
            }
        }, 0);
    }

    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number16TutorialView_.super.showImages();
            }
        }, 0);
    }

}
