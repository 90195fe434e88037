/*
 * Supplies ActiveExpressionView's layout and child views. Each constructor registers the instance
 * on its own notifier. The first onFinishInflate inflates view_active_expression, which fires
 * onViewChanged to assign the three view fields and then call init, so a value passed to bind
 * before inflation is applied at that point. build creates the view and finishes inflation in one
 * step for views made in code.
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

public final class ActiveExpressionView_ extends ActiveExpressionView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so that repeated onFinishInflate calls, from the framework or from
     * build, add the layout's children only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActiveExpressionView_(Context context) {
        super(context);
        init_();
    }

    public ActiveExpressionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActiveExpressionView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Four-argument form marked for API 21 in the parent; both style values go through unchanged.
     */
    public ActiveExpressionView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ActiveExpressionView build(Context context) {
        ActiveExpressionView_ instance = new ActiveExpressionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ActiveExpressionView build(Context context, AttributeSet attrs) {
        ActiveExpressionView_ instance = new ActiveExpressionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActiveExpressionView build(Context context, AttributeSet attrs, int defStyle) {
        ActiveExpressionView_ instance = new ActiveExpressionView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Arguments are forwarded in order, so the second int reaches the parent as the style resource
     * whatever its name here.
     */
    public static ActiveExpressionView build(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        ActiveExpressionView_ instance = new ActiveExpressionView_(context, attrs, defStyle, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only registers the listener; nothing else is injected. Swapping the notifier in and back out
     * puts the registration on this instance's notifier and leaves the previously current one in
     * place.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast inferred from the caller's assignment; a missing id gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_active_expression, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be set before init, because init's replayed bind writes to
        // activeExpressionValue and image.
        activeExpressionValue = ((TextView) hasViews.internalFindViewById(R.id.activeExpressionValue));
        activeExpressionText = ((TextView) hasViews.internalFindViewById(R.id.activeExpressionText));
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        init();
    }

}
