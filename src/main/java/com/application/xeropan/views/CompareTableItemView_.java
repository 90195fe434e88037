/*
 * Subclass that makes CompareTableItemView usable. Construction registers a private change
 * notifier and fetches the ResourceManager instance. onFinishInflate inflates
 * view_compare_table_item into the view once and notifies, and onViewChanged looks up the seven
 * child views. resourceManager is set in the constructor and the children in onFinishInflate, so
 * bind can run once both have happened. The build methods call onFinishInflate themselves for
 * views made in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompareTableItemView_ extends CompareTableItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating another copy of the layout and rebinding
     * the fields to it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompareTableItemView_(Context context) {
        super(context);
        init_();
    }

    public CompareTableItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CompareTableItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CompareTableItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CompareTableItemView build(Context context) {
        CompareTableItemView_ instance = new CompareTableItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemView build(Context context, AttributeSet attrs) {
        CompareTableItemView_ instance = new CompareTableItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemView build(Context context, AttributeSet attrs, int defStyle) {
        CompareTableItemView_ instance = new CompareTableItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CompareTableItemView_ instance = new CompareTableItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The previous notifier is restored afterwards, so registration affects only this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during construction, before any inflation, so resourceManager is already set when
        // the children are bound and when bind later uses it.
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_compare_table_item, this);
            // Calls onViewChanged with this view as the lookup source; this class has no
            // after-views method, so nothing else runs here.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        textContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.textContainer));
        detailContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.detailContainer));
        proPipeContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.proPipeContainer));
        basePipe = ((ImageView) hasViews.internalFindViewById(R.id.basePipe));
        proPipe = ((ImageView) hasViews.internalFindViewById(R.id.proPipe));
        // divider is a plain View, so it needs no cast.
        divider = hasViews.internalFindViewById(R.id.divider);
    }

}
