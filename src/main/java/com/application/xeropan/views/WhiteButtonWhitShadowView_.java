/*
 * Concrete form of WhiteButtonWhitShadowView used at run time. On the first onFinishInflate it
 * inflates view_white_button_with_shadow into itself and fills the eight child view fields by id.
 * It also moves setBadge and setLocked onto the UI thread with UiThreadExecutor. The parent's null
 * checks rely on this binding, so a button made with a plain constructor and no onFinishInflate
 * call stays inert. The build factories make that call for buttons made in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiteButtonWhitShadowView_ extends WhiteButtonWhitShadowView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is never added twice when both the framework
     * and a factory call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WhiteButtonWhitShadowView_(Context context) {
        super(context);
        init_();
    }

    public WhiteButtonWhitShadowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WhiteButtonWhitShadowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public WhiteButtonWhitShadowView_(Context context, AttributeSet attrs, int unusedDefStyleAttr, int defStyleRes) {
        super(context, attrs, unusedDefStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Makes this view's notifier the static current one just long enough to register the view as
     * its listener, then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Constructs the view, then calls onFinishInflate by hand, since no inflater does so for a
     * view built in code; the returned button has its children bound.
     */
    public static WhiteButtonWhitShadowView build(Context context) {
        WhiteButtonWhitShadowView_ instance = new WhiteButtonWhitShadowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static WhiteButtonWhitShadowView build(Context context, AttributeSet attrs) {
        WhiteButtonWhitShadowView_ instance = new WhiteButtonWhitShadowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WhiteButtonWhitShadowView build(Context context, AttributeSet attrs, int defStyleAttr) {
        WhiteButtonWhitShadowView_ instance = new WhiteButtonWhitShadowView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static WhiteButtonWhitShadowView build(Context context, AttributeSet attrs, int unusedDefStyleAttr, int defStyleRes) {
        WhiteButtonWhitShadowView_ instance = new WhiteButtonWhitShadowView_(context, attrs, unusedDefStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Queues the parent's setter on the UI thread with no delay, so callers on any thread may use
     * it; the argument is final so the Runnable can capture it.
     */
    @Override
    public void setBadge(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiteButtonWhitShadowView_.super.setBadge(show);
            }
        }, 0L);

    }

    @Override
    public void setLocked(final boolean isLocked) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WhiteButtonWhitShadowView_.super.setLocked(isLocked);
            }
        }, 0L);

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Adds the layout's children, fills the fields through the notifier, and only then runs the
     * parent's onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_white_button_with_shadow, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Matches each field to its id in the inflated layout. buttonBadge needs no cast because the
     * field is a plain View. An id absent from the layout leaves its field null, which the
     * parent's null checks tolerate.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonRoot = (RelativeLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        buttonTitle = (TextView) hasViews.internalFindViewById(R.id.buttonTitle);
        buttonBadge = hasViews.internalFindViewById(R.id.buttonBadge);
        buttonIcon = (ImageView) hasViews.internalFindViewById(R.id.buttonIcon);
        lockedIcon = (ImageView) hasViews.internalFindViewById(R.id.lockedIcon);
        expressionCounterContainer = (LinearLayout) hasViews.internalFindViewById(R.id.expressionCounterContainer);
        activeFavouriteExpressions = (TextView) hasViews.internalFindViewById(R.id.activeFavouriteExpressions);
        allFavouriteExpressions = (TextView) hasViews.internalFindViewById(R.id.allFavouriteExpressions);
    }

}
