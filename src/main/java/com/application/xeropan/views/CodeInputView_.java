/*
 * Inflates view_code_input_view into CodeInputView, binds codeInputEditText by id and calls init
 * so the focus listener is attached. Constructors register the instance with a private notifier.
 * The first onFinishInflate inflates the layout and fires that notifier, and onViewChanged does
 * the binding. The build methods call onFinishInflate themselves for instances created in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeInputView_
    extends CodeInputView
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this instance as listener, so firing it binds just this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout a second time on repeated onFinishInflate calls.
     */
    private boolean alreadyInflated_ = false;

    public CodeInputView_(Context context) {
        super(context);
        init_();
    }

    public CodeInputView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CodeInputView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CodeInputView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CodeInputView build(Context context) {
        CodeInputView_ instance = new CodeInputView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CodeInputView build(Context context, AttributeSet attrs) {
        CodeInputView_ instance = new CodeInputView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CodeInputView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CodeInputView_ instance = new CodeInputView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CodeInputView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CodeInputView_ instance = new CodeInputView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own while registering, then
        // restored, so the registration lands only in onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong expected type shows up as a ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_code_input_view, this);
            // Calls onViewChanged on this instance, the only registered listener.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codeInputEditText = ((EditText) hasViews.internalFindViewById(R.id.codeInputEditText));
        // init needs codeInputEditText, so it runs after the lookup.
        init();
    }

}
