/*
 * Concrete subclass that inflates the level layout into itself and fills the three view fields.
 * Each constructor registers this instance with its own view-change notifier. onFinishInflate
 * inflates the layout once and fires that notifier, and onViewChanged then looks up the views. The
 * build factories call onFinishInflate directly, since views created in code get no such call from
 * an inflater; without it bind would find the icon field null and do nothing.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxDialogLevelView_
        extends UxDialogLevelView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against adding the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UxDialogLevelView_(Context context) {
        super(context);
        init_();
    }

    public UxDialogLevelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UxDialogLevelView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public UxDialogLevelView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static UxDialogLevelView build(Context context) {
        // The explicit onFinishInflate call is what inflates the children for views built in code.
        UxDialogLevelView_ instance = new UxDialogLevelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogLevelView build(Context context, AttributeSet attrs) {
        UxDialogLevelView_ instance = new UxDialogLevelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogLevelView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UxDialogLevelView_ instance = new UxDialogLevelView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UxDialogLevelView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        UxDialogLevelView_ instance = new UxDialogLevelView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier in so the static registration lands on it, then puts the
        // previous one back for any surrounding inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type under the id fails with a ClassCastException at
        // the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and field binding come before the parent's onFinishInflate, so the children
        // exist when the framework finishes.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_ux_dialog_level, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; bind checks only currentLevelImage.
        currentLevelImage = (ImageView) hasViews.internalFindViewById(R.id.currentLevelImage);
        levelTitle = (TextView) hasViews.internalFindViewById(R.id.levelTitle);
        levelName = (TextView) hasViews.internalFindViewById(R.id.levelName);
    }

}
