/*
 * Subclass that carries out what the parent's annotations declare. It inflates the tab layout into
 * itself, looks up the four child views into the parent's fields, and then calls init(). Each
 * constructor registers the instance with its own view-change notifier. onFinishInflate() inflates
 * once and fires that notifier, which leads to onViewChanged(). The static build() methods are the
 * way to create one in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionLearnerTabView_
    extends ExpressionLearnerTabView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate() runs both from build() and
     * from the view framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionLearnerTabView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionLearnerTabView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionLearnerTabView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ExpressionLearnerTabView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public ExpressionLearnerTabView_(Context context, ExpressionLearnerTab tab, int parentTabSize) {
        // The parent stores tab and parentTabSize here, before any inflation, so init() sees them
        // when the views are bound later.
        super(context,tab,parentTabSize);
        init_();
    }

    public static ExpressionLearnerTabView build(Context context) {
        ExpressionLearnerTabView_ instance = new ExpressionLearnerTabView_(context);
        // A view built in code is not inflated from XML, so the framework does not call
        // onFinishInflate() for it. Calling it here inflates the children and runs init().
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerTabView build(Context context, AttributeSet attrs) {
        ExpressionLearnerTabView_ instance = new ExpressionLearnerTabView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerTabView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ExpressionLearnerTabView_ instance = new ExpressionLearnerTabView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerTabView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ExpressionLearnerTabView_ instance = new ExpressionLearnerTabView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerTabView build(Context context, ExpressionLearnerTab tab, int parentTabSize) {
        ExpressionLearnerTabView_ instance = new ExpressionLearnerTabView_(context, tab, parentTabSize);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier for this instance's own, so the
        // registration lands on it. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the caller
        // assigns it.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_expression_learner_tab, this);
            // Triggers onViewChanged(), which fills the view fields and then calls init().
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.tabRoot));
        tabProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.tabProgressBar));
        tabTitle = ((TextView) hasViews.internalFindViewById(R.id.tabTitle));
        tabSubTitle = ((TextView) hasViews.internalFindViewById(R.id.tabSubTitle));
        init();
    }

}
