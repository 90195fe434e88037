/*
 * Builds a TutorialBubbleView by inflating view_tutorial_bubble into itself and binding its text
 * and root fields. Each constructor registers this object on its own notifier. onFinishInflate,
 * reached from build or from layout inflation, inflates the layout once and then fires that
 * notifier. The notifier's onViewChanged looks up both child views and calls init. A view must
 * therefore be created through build or XML inflation before bind, show or hide are used.
 */
package com.application.xeropan.views.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialBubbleView_ extends TutorialBubbleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated at most once however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TutorialBubbleView_(Context context) {
        super(context);
        init_();
    }

    public TutorialBubbleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TutorialBubbleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view constructed in code never receives onFinishInflate from the framework, so each
     * factory calls it to inflate and bind before returning.
     */
    public static TutorialBubbleView build(Context context) {
        TutorialBubbleView_ instance = new TutorialBubbleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialBubbleView build(Context context, AttributeSet attrs) {
        TutorialBubbleView_ instance = new TutorialBubbleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialBubbleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TutorialBubbleView_ instance = new TutorialBubbleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier in so the registration below lands on it, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_bubble, this);
            // Must follow inflation, since onViewChanged finds the child views by id in the
            // freshly inflated layout.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout declares contentText as a TextView and tutorialBubbleRoot as
        // a FrameLayout.
        contentText = (TextView) hasViews.internalFindViewById(R.id.contentText);
        tutorialBubbleRoot = (FrameLayout) hasViews.internalFindViewById(R.id.tutorialBubbleRoot);
        init();
    }
}
