/*
 * Extends WordLearnStateView by inflating view_word_learn_state into itself and binding its three
 * view fields by id. Each constructor registers the view with its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which runs onViewChanged to assign
 * the fields. The static build methods construct an instance and call onFinishInflate themselves,
 * so views created in code come out inflated like ones created from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WordLearnStateView_
    extends WordLearnStateView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WordLearnStateView_(Context context) {
        super(context);
        init_();
    }

    public WordLearnStateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WordLearnStateView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public WordLearnStateView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static WordLearnStateView build(Context context) {
        WordLearnStateView_ instance = new WordLearnStateView_(context);
        // Views built in code do not get onFinishInflate from an inflater, so it is called here to
        // add the layout and assign the fields.
        instance.onFinishInflate();
        return instance;
    }

    public static WordLearnStateView build(Context context, AttributeSet attrs) {
        WordLearnStateView_ instance = new WordLearnStateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WordLearnStateView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WordLearnStateView_ instance = new WordLearnStateView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static WordLearnStateView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        WordLearnStateView_ instance = new WordLearnStateView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this view's notifier current for the registration only, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Searches this view's own children, so results are non-null only after the layout has
        // been inflated into it.
        return ((T)(T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as root, so the layout's children are added directly to it.
            LinearLayout.inflate(getContext(), R.layout.view_word_learn_state, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate is called on every invocation, not only the first.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vocabularyType = ((TextView) hasViews.internalFindViewById(R.id.vocabularyType));
        plusPoint = ((TextView) hasViews.internalFindViewById(R.id.plusPoint));
        circleIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.circleIcon));
    }

}
