/*
 * Concrete subclass of Number42TutorialView that inflates its layout, binds the annotated child
 * views and runs the UI-thread methods. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The static build methods construct an instance and call onFinishInflate,
 * which inflates view_tutorial_number_42 into this view and then notifies, so onViewChanged fills
 * the fields and wires the root click to dismiss. showImages, hideImages and removeTutorialView
 * hand the parent implementation to UiThreadExecutor instead of running it inline.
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

public final class Number42TutorialView_ extends Number42TutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound once, even when a
     * build method and the framework both call it.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier holding this view as its listener; notifyViewChanged on it leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number42TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number42TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number42TutorialView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public Number42TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Calling onFinishInflate here inflates and binds straight away; an instance made by a
     * constructor alone keeps its annotated fields null until onFinishInflate runs.
     */
    public static Number42TutorialView build(Context context) {
        Number42TutorialView_ instance_ = new Number42TutorialView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number42TutorialView build(Context context, AttributeSet attrs) {
        Number42TutorialView_ instance_ = new Number42TutorialView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number42TutorialView build(Context context, AttributeSet attrs, int defStyleAttr) {
        Number42TutorialView_ instance_ = new Number42TutorialView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number42TutorialView build(BaseTutorialView.Builder builder) {
        Number42TutorialView_ instance_ = new Number42TutorialView_(builder);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier current and returns the one it displaced,
        // so the registration lands on onViewChangedNotifier_; the previous notifier is then put
        // back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void hideImages() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number42TutorialView_.super.hideImages();
            }

        }
        ;
        // Hands the parent's hideImages to UiThreadExecutor with zero delay, so it runs on the UI
        // thread.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked: if the caller's type does not match the view found for the
        // id, the ClassCastException appears where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_number_42, this);
            // The @ViewById fields stay null until this notification reaches onViewChanged.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeat calls that skip
        // inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tutorialContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        textSizeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textSizeContainer));
        text = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.text));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        // The click handler is attached only if the layout has a view with this id; otherwise
        // dismiss is never wired to a click.
        View view_root = hasViews.internalFindViewById(R.id.root);
        if (view_root!= null) {
            view_root.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Number42TutorialView_.this.dismiss();
                }

            }
            );
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number42TutorialView_.super.removeTutorialView(activity);
            }

        }
        ;
        // Removal is handed to the UI thread in the same way as hideImages.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void showImages() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number42TutorialView_.super.showImages();
            }

        }
        ;
        // The parent's showImages builds and starts animators, so it is run through
        // UiThreadExecutor as well.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

}
