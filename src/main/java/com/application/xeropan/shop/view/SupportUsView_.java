/*
 * A subclass of SupportUsView that inflates view_support_us into itself once and announces it
 * through its own notifier. Every constructor calls init_. The static build methods construct an
 * instance and then call onFinishInflate directly, because a view made in code is never inflated
 * from XML and would otherwise stay empty.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportUsView_ extends SupportUsView
        implements HasViews {

    /**
     * This flag guards against inflating the children twice when onFinishInflate is called both by
     * a build method and by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SupportUsView_(Context context) {
        super(context);
        this.init_();
    }

    public SupportUsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public SupportUsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init_();
    }

    public SupportUsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init_();
    }

    public static SupportUsView build(Context context) {
        SupportUsView_ instance = new SupportUsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportUsView build(Context context, AttributeSet attrs) {
        SupportUsView_ instance = new SupportUsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportUsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SupportUsView_ instance = new SupportUsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportUsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SupportUsView_ instance = new SupportUsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // No listener registers between the swap and the restore, so this notifier stays empty and
        // notifyViewChanged has nothing to call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // The inflated children are attached directly to this FrameLayout, the root passed to
            // inflate.
            inflate(this.getContext(), R.layout.view_support_us, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // The parent's onFinishInflate is still called on every invocation, including repeated
        // ones that skip inflation.
        super.onFinishInflate();
    }

    public <T extends View> T internalFindViewById(int id) {
        // The lookup searches this view's own hierarchy, so it returns null until onFinishInflate
        // has inflated the layout.
        return this.findViewById(id);
    }
}
