/*
 * AndroidAnnotations subclass that lets OutlinedInput be made from code or XML. The constructors
 * register the view with its own OnViewChangedNotifier. onFinishInflate inflates
 * outlined_custom_input into the view once and fires that notifier. onViewChanged then looks up
 * the edit text, hint, root and error views and calls init, which installs the focus listener that
 * drives the hint animations.
 */
package com.application.xeropan.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OutlinedInput_
    extends OutlinedInput
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that repeated calls never inflate the layout a second
     * time or rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OutlinedInput_(Context context) {
        super(context);
        init_();
    }

    public OutlinedInput_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OutlinedInput_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code gets no framework onFinishInflate call, so the factory makes it to
     * inflate the layout and bind the views before returning.
     */
    public static OutlinedInput build(Context context) {
        OutlinedInput_ instance = new OutlinedInput_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static OutlinedInput build(Context context, AttributeSet attrs) {
        OutlinedInput_ instance = new OutlinedInput_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OutlinedInput build(Context context, AttributeSet attrs, int defStyleAttr) {
        OutlinedInput_ instance = new OutlinedInput_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to the currently installed notifier, so this view's own notifier is
        // swapped in for the call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.outlined_custom_input, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outlinedInputEditText = hasViews.internalFindViewById(R.id.outlinedInputEditText);
        animatedTextHint = hasViews.internalFindViewById(R.id.animatedTextHint);
        inputRoot = hasViews.internalFindViewById(R.id.inputRoot);
        errorMessage = hasViews.internalFindViewById(R.id.errorMessage);
        // init runs after the lookups because it sets a listener on outlinedInputEditText, which
        // stays null until the assignment above.
        init();
    }

}
