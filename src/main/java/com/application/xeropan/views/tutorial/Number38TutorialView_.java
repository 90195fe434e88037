/*
 * An AndroidAnnotations subclass that inflates view_tutorial_number_38, binds its views, wires the
 * root click to dismiss, and sends the @UiThread methods to the UI thread. Each constructor
 * registers the instance with its own OnViewChangedNotifier through init_. The static build
 * factories then call onFinishInflate, which inflates the layout once and fires the notifier. That
 * triggers onViewChanged, which fills the fields and attaches the click listener. hideImages,
 * showImages and removeTutorialView pass the parent code to UiThreadExecutor with zero delay
 * instead of running it in place. The build factories are how code should create the view, because
 * the constructors alone do not inflate anything.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number38TutorialView_ extends Number38TutorialView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, since onFinishInflate can be reached from build and again
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number38TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number38TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number38TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number38TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Each factory creates the instance and calls onFinishInflate right away, so the returned view
     * already has its layout and bound fields.
     */
    public static Number38TutorialView build(Context context) {
        Number38TutorialView_ instance = new Number38TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number38TutorialView build(Context context, AttributeSet attrs) {
        Number38TutorialView_ instance = new Number38TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number38TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number38TutorialView_ instance = new Number38TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number38TutorialView build(BaseTutorialView.Builder builder) {
        Number38TutorialView_ instance = new Number38TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this instance's notifier only for the registration call and then puts the
        // previous one back, so the listener is tied to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Sends the parent hideImages, and so defaultHide, to the UI thread as a task with zero
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number38TutorialView_.super.hideImages();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout must be inflated before the notifier fires, or the lookups in
            // onViewChanged would return nothing.
            inflate(getContext(), R.layout.view_tutorial_number_38, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        drawerView = (DrawerView) hasViews.internalFindViewById(R.id.drawerView);
        tutorialContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer);
        doctor = (ImageView) hasViews.internalFindViewById(R.id.doctor);
        textContainer = (LinearLayout) hasViews.internalFindViewById(R.id.textContainer);
        // root is not kept in a field. It is looked up only to attach the click handler.
        View view_root = hasViews.internalFindViewById(R.id.root);
        // If the layout has no root view, no click handler is attached and a tap cannot dismiss
        // the tutorial.
        if (view_root != null) {
            view_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls dismiss, which in turn calls hideTutorialView.
                    Number38TutorialView_.this.dismiss();
                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity targetActivity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the parent removal on the UI thread, with the activity captured through its
                // final parameter.
                Number38TutorialView_.super.removeTutorialView(targetActivity);
            }
        }, 0);
    }

    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the parent showImages on the UI thread, where it makes the container
                // visible and starts the doctor and text reveal.
                Number38TutorialView_.super.showImages();
            }
        }, 0);
    }
}
