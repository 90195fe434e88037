/*
 * Inflates the view_circle_progress_tracker layout into CircleProgressTrackerView, binds its child
 * fields by id and then calls init. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * whose listener, onViewChanged, looks the fields up. The static build methods construct an
 * instance and call onFinishInflate themselves, for views created in code rather than from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleProgressTrackerView_
    extends CircleProgressTrackerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this view is the only listener registered in it, so notifyViewChanged
     * reaches this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so the layout is inflated once even when onFinishInflate
     * runs again.
     */
    private boolean alreadyInflated_ = false;

    public CircleProgressTrackerView_(Context context) {
        super(context);
        init_();
    }

    public CircleProgressTrackerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CircleProgressTrackerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CircleProgressTrackerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate directly because no layout inflater does it for a view built in code.
     */
    public static CircleProgressTrackerView build(Context context) {
        CircleProgressTrackerView_ instance = new CircleProgressTrackerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleProgressTrackerView build(Context context, AttributeSet attrs) {
        CircleProgressTrackerView_ instance = new CircleProgressTrackerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleProgressTrackerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CircleProgressTrackerView_ instance = new CircleProgressTrackerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleProgressTrackerView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CircleProgressTrackerView_ instance = new CircleProgressTrackerView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current static notifier, so the instance's own
        // notifier is swapped in for that call and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view, so the ids looked up in onViewChanged
            // resolve among them.
            inflate(getContext(), R.layout.view_circle_progress_tracker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, repeated ones included, so RelativeLayout's own handling still
        // happens.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outterProgress = ((SeekArc) hasViews.internalFindViewById(R.id.outterProgress));
        innerProgress = ((SeekArc) hasViews.internalFindViewById(R.id.innerProgress));
        innerProgressPercent = ((TextView) hasViews.internalFindViewById(R.id.innerProgressPercent));
        outterProgressPercent = ((TextView) hasViews.internalFindViewById(R.id.outterProgressPercent));
        active = ((TextView) hasViews.internalFindViewById(R.id.active));
        passive = ((TextView) hasViews.internalFindViewById(R.id.passive));
        centerCircle = ((RelativeLayout) hasViews.internalFindViewById(R.id.centerCircle));
        progressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.progressView));
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.imageView));
        textView = ((TextView) hasViews.internalFindViewById(R.id.textView));
        // Called last, after every field is assigned, because init's color setters use the arcs
        // and labels.
        init();
    }

}
