/*
 * Concrete CircleIcon that inflates view_circle_icon into itself on the first onFinishInflate,
 * binds the four views by id and calls init(), which replays any bind made earlier. Each
 * constructor registers this view on a private notifier, and the static build methods create an
 * instance and trigger that inflation for views made in code.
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

public final class CircleIcon_
        extends CircleIcon
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate, from build() and then the framework, from inflating the
     * layout twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier holding only this view's listener, so notifyViewChanged binds this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CircleIcon_(Context context) {
        super(context);
        init_();
    }

    public CircleIcon_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CircleIcon_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CircleIcon_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CircleIcon build(Context context) {
        CircleIcon_ instance = new CircleIcon_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleIcon build(Context context, AttributeSet attrs) {
        CircleIcon_ instance = new CircleIcon_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleIcon build(Context context, AttributeSet attrs, int defStyle) {
        CircleIcon_ instance = new CircleIcon_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CircleIcon build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CircleIcon_ instance = new CircleIcon_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in the private notifier only for the registration, then restores the previous one.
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

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_circle_icon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Binding has to finish before init(), because the replayed bind writes to these fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        circlePicture = (ImageView) hasViews.internalFindViewById(R.id.circlePicture);
        smallCircle = (ImageView) hasViews.internalFindViewById(R.id.smallCircle);
        levelContainer = (LinearLayout) hasViews.internalFindViewById(R.id.levelContainer);
        lessonLevel = (TextView) hasViews.internalFindViewById(R.id.lessonLevel);
        init();
    }
}
