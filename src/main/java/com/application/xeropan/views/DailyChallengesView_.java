/*
 * Subclass that wires DailyChallengesView. Constructors register this object on a private
 * notifier. The build factories construct and then call onFinishInflate, which inflates the layout
 * once and fires onViewChanged. onViewChanged only assigns the three challenge fields, since the
 * parent has no setup method or click handlers. bind should be called only after this has
 * happened.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyChallengesView_
        extends DailyChallengesView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents inflating twice if onFinishInflate is called again; later calls only reach super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyChallengesView_(Context context) {
        super(context);
        init_();
    }

    public DailyChallengesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyChallengesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public DailyChallengesView_(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
        init_();
    }

    /**
     * Inflates and binds before returning, so the returned view is ready for bind.
     */
    public static DailyChallengesView build(Context context) {
        DailyChallengesView_ instance = new DailyChallengesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyChallengesView build(Context context, AttributeSet attrs) {
        DailyChallengesView_ instance = new DailyChallengesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyChallengesView build(Context context, AttributeSet attrs, int defStyle) {
        DailyChallengesView_ instance = new DailyChallengesView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyChallengesView build(Context context, AttributeSet attrs, int defStyle, int res) {
        DailyChallengesView_ instance = new DailyChallengesView_(context, attrs, defStyle, res);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this view's notifier for registration only, then restores the previous one.
     */
    private void init_() {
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
            // The layout's children are added to this LinearLayout before notifying, so the
            // lookups can find them.
            LinearLayout.inflate(getContext(), R.layout.view_daily_challenges, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and a later bind would then fail on that item.
        firstChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.firstChallenge));
        secondChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.secondChallenge));
        thirdChallenge = ((ChallengeItemView) hasViews.internalFindViewById(R.id.thirdChallenge));
    }

}
