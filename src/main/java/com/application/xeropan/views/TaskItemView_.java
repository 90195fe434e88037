/*
 * Inflates the task item layout into a TaskItemView once, copies its child views into the
 * inherited fields, makes a tap on the root view call getPlusCoin, and then runs init. Each
 * constructor registers this view as a listener on its own notifier. onFinishInflate inflates the
 * layout and fires that notifier, which calls onViewChanged. The static build methods call
 * onFinishInflate themselves, so a view made in code is filled at once, while a view inflated from
 * XML is filled when the framework calls onFinishInflate.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskItemView_
    extends TaskItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a view that a build method has already filled does not
     * inflate its layout again when the framework later calls onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TaskItemView_(Context context) {
        super(context);
        init_();
    }

    public TaskItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TaskItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TaskItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Creates a view in code. Calling onFinishInflate here is what inflates the layout and binds
     * the child views; otherwise the framework does that only for views inflated from XML.
     */
    public static TaskItemView build(Context context) {
        TaskItemView_ instance = new TaskItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskItemView build(Context context, AttributeSet attrs) {
        TaskItemView_ instance = new TaskItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskItemView build(Context context, AttributeSet attrs, int defStyle) {
        TaskItemView_ instance = new TaskItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TaskItemView_ instance = new TaskItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current just long enough to register this view on it, then
     * puts the previous notifier back, so the registration does not land on another view's
     * notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller. An id
     * that is not in the layout yields null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_task_item, this);
            // Calls onViewChanged with this view, once the layout's children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout has no view with that id.
        challengeImage = ((ImageView) hasViews.internalFindViewById(R.id.challengeImage));
        challengeText = ((AutofitTextView) hasViews.internalFindViewById(R.id.challengeText));
        plusCoin = ((AutofitTextView) hasViews.internalFindViewById(R.id.plusCoin));
        circularProgressBar = ((CircularProgressBar) hasViews.internalFindViewById(R.id.circularProgressBar));
        greenBackground = ((LinearLayout) hasViews.internalFindViewById(R.id.greenBackground));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        plusCoinContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.plusCoinContainer));
        getCoinContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.getCoinContainer));
        getCoinText = ((TextView) hasViews.internalFindViewById(R.id.getCoinText));
        imageContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.imageContainer));
        challengeImageContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.challengeImageContainer));
        pipe = ((LinearLayout) hasViews.internalFindViewById(R.id.pipe));
        circularProgressBarContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.circularProgressBarContainer));
        // If the layout has no root view, no click listener is set.
        if (root!= null) {
            root.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    getPlusCoin();
                }

            });
        }
        // Runs only after every field above has been assigned, so init can use them.
        init();
    }

}
