/*
 * Extends Number27TutorialView to inflate its layout, bind its seven child views, wire the root
 * and button clicks and set the app field. It also runs showImages, hideImages, setMargin and
 * removeTutorialView on the UI thread. Constructors register the instance with its own view-change
 * notifier. onFinishInflate inflates once and fires the notification, which fills the fields in
 * onViewChanged. The static build methods call onFinishInflate straight after construction, so
 * returned views are bound.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number27TutorialView_
    extends Number27TutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeat onFinishInflate calls skip the inflate and binding and go straight to super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; onViewChanged is registered on it in init_ and it fires once, from
     * the first onFinishInflate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number27TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number27TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number27TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number27TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Construction in code gets no onFinishInflate from an inflater, so it is called here before
     * returning.
     */
    public static Number27TutorialView build(Context context) {
        Number27TutorialView_ instance = new Number27TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number27TutorialView build(Context context, AttributeSet attrs) {
        Number27TutorialView_ instance = new Number27TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number27TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number27TutorialView_ instance = new Number27TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number27TutorialView build(BaseTutorialView.Builder builder) {
        Number27TutorialView_ instance = new Number27TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration below attaches to it, and
        // restores the caller's notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The app field is set in the constructor, before any layout is inflated.
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Queued on the UI thread through the executor with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number27TutorialView_.super.hideImages();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type throws ClassCastException where the result is
        // assigned.
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_tutorial_number_27, this);
            // Calls onViewChanged so every field and click listener is ready before
            // super.onFinishInflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tutorialContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        textSizeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textSizeContainer));
        text = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        buttonContainer = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        // Root and button listeners are attached only if the ids exist in the layout; otherwise
        // those taps do nothing.
        View view_root = hasViews.internalFindViewById(R.id.root);
        if (view_root!= null) {
            view_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Number27TutorialView_.this.dismiss();
                }
            });
        }
        if (buttonContainer != null) {
            buttonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes through buttonClicked, so the tap dismisses and then reports to the
                    // callback if one is set.
                    Number27TutorialView_.this.buttonClicked();
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number27TutorialView_.super.removeTutorialView(activity);
            }
        }, 0);
    }

    @Override
    protected void setMargin(final int height) {
        // From the global layout callback, setMargin and then showImages are both queued on the
        // same executor with zero delay, in that order, so the margin is normally applied before
        // the entry animation starts.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number27TutorialView_.super.setMargin(height);
            }
        }, 0);
    }

    @Override
    public void showImages() {
        // Queued on the UI thread through the executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number27TutorialView_.super.showImages();
            }
        }, 0);
    }

}
