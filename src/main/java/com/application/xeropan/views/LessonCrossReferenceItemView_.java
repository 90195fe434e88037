/*
 * Concrete subclass of LessonCrossReferenceItemView that inflates the row layout into itself and
 * fills the annotated fields. Construction runs init_, which registers this view with its own
 * notifier and sets app. onFinishInflate then inflates the layout once and notifies, which calls
 * onViewChanged to look up each child by id. Views made in code must come from a build method,
 * which triggers that inflation itself.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonCrossReferenceItemView_
        extends LessonCrossReferenceItemView
        implements HasViews, OnViewChangedListener {

    /**
     * This guard keeps the layout from being added twice when onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LessonCrossReferenceItemView_(Context context) {
        super(context);
        init_();
    }

    public LessonCrossReferenceItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LessonCrossReferenceItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LessonCrossReferenceItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created with new does not get onFinishInflate from the framework, so build calls it.
     * Without that call the child fields stay null and bind would throw.
     */
    public static LessonCrossReferenceItemView build(Context context) {
        LessonCrossReferenceItemView_ instance = new LessonCrossReferenceItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCrossReferenceItemView build(Context context, AttributeSet attrs) {
        LessonCrossReferenceItemView_ instance = new LessonCrossReferenceItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCrossReferenceItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LessonCrossReferenceItemView_ instance = new LessonCrossReferenceItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LessonCrossReferenceItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LessonCrossReferenceItemView_ instance = new LessonCrossReferenceItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The own notifier is swapped in so that the registration attaches this view to
        // onViewChangedNotifier_. The previous notifier is then restored so other views being set
        // up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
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
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.view_lesson_cross_reference_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, since findViewById
        // returns null.
        text = hasViews.internalFindViewById(R.id.text);
        coinValue = hasViews.internalFindViewById(R.id.coinValue);
        lock = hasViews.internalFindViewById(R.id.lock);
        play = hasViews.internalFindViewById(R.id.play);
        coinIcon = hasViews.internalFindViewById(R.id.coinIcon);
        coinContainer = hasViews.internalFindViewById(R.id.coinContainer);
    }
}
