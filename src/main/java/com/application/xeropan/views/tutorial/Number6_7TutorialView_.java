/*
 * Concrete subclass of Number6_7TutorialView that inflates view_tutorial_number_6_7, binds its
 * five annotated child views and sends showImages, hideImages and removeTutorialView to the UI
 * thread. Construction registers the instance with its own notifier. The build methods then call
 * onFinishInflate, which inflates once and notifies, so onViewChanged assigns the fields. No click
 * handlers are bound here; touch handling stays in the parent's init and onTouch.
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

public final class Number6_7TutorialView_
    extends Number6_7TutorialView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate; a later call, such as one from the framework after a build
     * method, skips inflation and binding.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this view; init_ registers the view on it so notifyViewChanged reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number6_7TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number6_7TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number6_7TutorialView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public Number6_7TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Returns an instance with its fields bound; the parent's init reads arrowContainer and text,
     * so onFinishInflate must have run before init is called.
     */
    public static Number6_7TutorialView build(Context context) {
        Number6_7TutorialView_ instance_ = new Number6_7TutorialView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number6_7TutorialView build(Context context, AttributeSet attrs) {
        Number6_7TutorialView_ instance_ = new Number6_7TutorialView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number6_7TutorialView build(Context context, AttributeSet attrs, int defStyleAttr) {
        Number6_7TutorialView_ instance_ = new Number6_7TutorialView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static Number6_7TutorialView build(BaseTutorialView.Builder builder) {
        Number6_7TutorialView_ instance_ = new Number6_7TutorialView_(builder);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // This instance's notifier is made current just long enough for the registration to target
        // it, then the earlier notifier is restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void hideImages() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number6_7TutorialView_.super.hideImages();
            }

        }
        ;
        // Runs the parent's fade-out through UiThreadExecutor with zero delay instead of inline.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The search covers this view and its descendants only; the cast to the caller's type is
        // unchecked.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_number_6_7, this);
            // Until this notification the annotated fields are null, and a lookup that finds no
            // view leaves its field null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is cast to its field's declared type, so the view with each id in the layout
        // must be of that type or the cast throws.
        tutorialContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        text = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.text));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        arrowContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.arrowContainer));
    }

    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number6_7TutorialView_.super.removeTutorialView(activity);
            }

        }
        ;
        // Removal goes through UiThreadExecutor like the other overridden methods.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void showImages() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                Number6_7TutorialView_.super.showImages();
            }

        }
        ;
        // The parent's showImages creates and starts animators; this runs it through
        // UiThreadExecutor rather than on the calling thread.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

}
