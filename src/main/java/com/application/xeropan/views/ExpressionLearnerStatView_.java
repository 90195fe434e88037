/*
 * Extends ExpressionLearnerStatView to inflate R.layout.view_expression_learner_stat into itself
 * and bind root and the three stat items, then calls init to set them up. A constructor registers
 * the view with its own notifier, and the first onFinishInflate inflates the layout and fires that
 * notifier, which reaches onViewChanged. The build factories do the same for views created in code
 * by calling onFinishInflate themselves.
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

public final class ExpressionLearnerStatView_ extends ExpressionLearnerStatView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and binding to a single time even if onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier through which onFinishInflate reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionLearnerStatView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionLearnerStatView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionLearnerStatView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Without this onFinishInflate call a view made in code would have no children and null
     * fields, and init would never run.
     */
    public static ExpressionLearnerStatView build(Context context) {
        ExpressionLearnerStatView_ instance = new ExpressionLearnerStatView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerStatView build(Context context, AttributeSet attrs) {
        ExpressionLearnerStatView_ instance = new ExpressionLearnerStatView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerStatView build(Context context, AttributeSet attrs, int defStyle) {
        ExpressionLearnerStatView_ instance = new ExpressionLearnerStatView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier only while registering, then restores the previous one so
        // that nested views being set up keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast decided by the caller; a wrong view type fails at the caller and a
        // missing id returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached to this view, which is what lets the lookups in
            // onViewChanged find them.
            inflate(getContext(), R.layout.view_expression_learner_stat, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        // Each item field is null if its id is missing from the layout, and init would then fail
        // on it.
        levelItem = ((ExpressionLearnerStatItemView) hasViews.internalFindViewById(R.id.levelItem));
        activeItem = ((ExpressionLearnerStatItemView) hasViews.internalFindViewById(R.id.activeItem));
        passiveItem = ((ExpressionLearnerStatItemView) hasViews.internalFindViewById(R.id.passiveItem));
        // Called after all four fields are set, because init calls initiate on each of the three
        // items.
        init();
    }

}
