/*
 * Makes CertificationItemView fill itself from R.layout.view_certification_item and wires its six
 * view fields. Each constructor registers the instance with its own notifier. The first
 * onFinishInflate inflates the layout and fires the notifier, and onViewChanged then looks up
 * every view by id. bind depends on those fields, so it must come after inflation. Views inflated
 * from XML reach that state through the framework's onFinishInflate callback. The build factories
 * call onFinishInflate themselves, so views made in code also reach that state before bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CertificationItemView_ extends CertificationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call skips inflating and binding and goes
     * straight to the parent.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CertificationItemView_(Context context) {
        super(context);
        init_();
    }

    public CertificationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CertificationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CertificationItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CertificationItemView build(Context context) {
        CertificationItemView_ instance_ = new CertificationItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CertificationItemView build(Context context, AttributeSet attrs) {
        CertificationItemView_ instance_ = new CertificationItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CertificationItemView build(Context context, AttributeSet attrs, int defStyle) {
        CertificationItemView_ instance_ = new CertificationItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CertificationItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CertificationItemView_ instance_ = new CertificationItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Briefly makes this instance's notifier current so the listener registration lands in it. The
     * previous notifier is restored afterwards, so views constructed during this one keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives the notifier's listeners access to this view's findViewById through HasViews.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The layout is inflated into this view and the fields are set before super.onFinishInflate
     * runs.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_certification_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // The cast expects the ripple library's layout at this id. An id missing from the layout
        // leaves its field null, and a view of another type throws ClassCastException.
        root = (MaterialRippleLayout) hasViews.internalFindViewById(R.id.root);
        contentRoot = (RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        score = (TextView) hasViews.internalFindViewById(R.id.score);
        nextButtonContainer = (FrameLayout) hasViews.internalFindViewById(R.id.nextButtonContainer);
        starContainer = (FrameLayout) hasViews.internalFindViewById(R.id.starContainer);
    }
}
