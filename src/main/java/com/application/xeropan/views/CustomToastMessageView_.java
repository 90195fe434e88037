/*
 * Subclass that wires CustomToastMessageView. Constructors register this object on a private
 * notifier; no application is injected. The build factories construct and call onFinishInflate,
 * which inflates once and fires onViewChanged. onViewChanged binds translatedWord and then calls
 * init, which enables direct updates and shows any text stored earlier.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomToastMessageView_
        extends CustomToastMessageView
        implements HasViews, OnViewChangedListener {

    /**
     * Inflation happens once, and a repeat onFinishInflate only reaches super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomToastMessageView_(Context context) {
        super(context);
        init_();
    }

    public CustomToastMessageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomToastMessageView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CustomToastMessageView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a new instance gets no such call from an inflater. The
     * view returned is therefore ready, and bind shows text at once.
     */
    public static CustomToastMessageView build(Context context) {
        CustomToastMessageView_ instance = new CustomToastMessageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomToastMessageView build(Context context, AttributeSet attrs) {
        CustomToastMessageView_ instance = new CustomToastMessageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomToastMessageView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomToastMessageView_ instance = new CustomToastMessageView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomToastMessageView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CustomToastMessageView_ instance = new CustomToastMessageView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier is active only while registering, and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added before notifying, so the translatedWord lookup can find its view.
            FrameLayout.inflate(getContext(), R.layout.view_custom_toast_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // For example, new CustomToastMessageView_(ctx) followed by bind("hola") only stores the
        // text. The later onFinishInflate reaches this point, and init then shows "hola".
        translatedWord = ((TextView) hasViews.internalFindViewById(R.id.translatedWord));
        init();
    }

}
