/*
 * Concrete subclass of ChallengeItemView that inflates view_challenges_list_item into itself and
 * binds its @ViewById fields. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate is called by the build factories, and by the framework
 * when the view comes from XML; it inflates the layout once and then has the notifier call
 * onViewChanged, which looks up each child by id. An instance made with a constructor has null
 * child fields until onFinishInflate has run.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChallengeItemView_
        extends ChallengeItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can be reached both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChallengeItemView_(Context context) {
        super(context);
        init_();
    }

    public ChallengeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChallengeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ChallengeItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Use the build factories instead of the constructors: they run onFinishInflate at once, so
     * the returned view already has its children and can be bound.
     */
    public static ChallengeItemView build(Context context) {
        ChallengeItemView_ instance = new ChallengeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ChallengeItemView build(Context context, AttributeSet attrs) {
        ChallengeItemView_ instance = new ChallengeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChallengeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChallengeItemView_ instance = new ChallengeItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ChallengeItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ChallengeItemView_ instance = new ChallengeItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The instance's own notifier is swapped in so the static register call attaches this view to
     * it. The previous notifier is then restored, so views constructed in the same sequence keep
     * their own registrations.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * super.onFinishInflate runs on every call, including when inflation was skipped.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_challenges_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each child is looked up by id inside this view and cast to its declared type. An id
        // missing from the layout leaves its field null.
        challengeImage = (ImageView) hasViews.internalFindViewById(R.id.challengeImage);
        challengeCompleteBackground = (ImageView) hasViews.internalFindViewById(R.id.challengeCompleteBackground);
        challengeCompletePipe = (ImageView) hasViews.internalFindViewById(R.id.challengeCompletePipe);
        challengeTitle = (AutoResizeTextView) hasViews.internalFindViewById(R.id.challengeTitle);
        challengeProgress = (TextView) hasViews.internalFindViewById(R.id.challengeProgress);
    }
}
