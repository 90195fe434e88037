/*
 * Subclass that inflates view_tutorial_number_11, binds the layout's children to the parent's
 * fields, and routes a click on root to dismiss. It also posts hideImages, showImages and
 * removeTutorialView to the main thread. Constructors register the instance for view-change
 * notices, and each build factory then calls onFinishInflate, which inflates once and fires
 * onViewChanged.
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

public final class Number11TutorialView_
    extends Number11TutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and binding but still reach
     * the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number11TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number11TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number11TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number11TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Each factory calls onFinishInflate right after construction, so the returned view has its
     * children and bound fields.
     */
    public static Number11TutorialView build(Context context) {
        Number11TutorialView_ instance = new Number11TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number11TutorialView build(Context context, AttributeSet attrs) {
        Number11TutorialView_ instance = new Number11TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number11TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number11TutorialView_ instance = new Number11TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number11TutorialView build(Builder builder) {
        Number11TutorialView_ instance = new Number11TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current only for the registration and then puts the previous
     * one back, leaving other notifiers as they were.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Queues the parent's hideImages on the main thread with zero delay; the call returns
        // before the fade-out starts.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Number11TutorialView_.super.hideImages();
            }

        }, 0L);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root appends the layout's children here; notifyViewChanged
            // then calls onViewChanged to bind them.
            inflate(getContext(), R.layout.view_tutorial_number_11, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by id. An id missing from the layout leaves the field null, and a
        // view of another type makes the cast throw.
        this.arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        this.drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        this.tutorialContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        this.doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        this.textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        this.root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        this.text = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.text));
        {
            View view = this.root;
            // The listener is attached only if root was found; without it, clicks never reach
            // dismiss.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Number11TutorialView_.this.dismiss();
                    }

                });
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity activity) {
        // Posted like hideImages, with the activity captured for the deferred call to the parent's
        // removal.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Number11TutorialView_.super.removeTutorialView(activity);
            }

        }, 0L);
    }

    @Override
    public void showImages() {
        // Because this is queued, init returns before the entrance animation is built and started.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Number11TutorialView_.super.showImages();
            }

        }, 0L);
    }

}
