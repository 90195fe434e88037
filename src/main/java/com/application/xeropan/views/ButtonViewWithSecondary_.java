/*
 * Inflates R.layout.view_button_with_secondary into a ButtonViewWithSecondary, assigns its child
 * views to the inherited fields and routes bind through the UI thread. Each constructor registers
 * the view with its own OnViewChangedNotifier. onFinishInflate inflates once and fires that
 * notifier, which calls onViewChanged to look up each child by id. The build methods call
 * onFinishInflate themselves, so a view created in code has its children and fields set before it
 * is returned.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ButtonViewWithSecondary_
    extends ButtonViewWithSecondary
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and binding and only reach
     * the superclass method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ButtonViewWithSecondary_(Context context) {
        super(context);
        init_();
    }

    public ButtonViewWithSecondary_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ButtonViewWithSecondary_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ButtonViewWithSecondary build(Context context) {
        ButtonViewWithSecondary_ instance = new ButtonViewWithSecondary_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ButtonViewWithSecondary build(Context context, AttributeSet attrs) {
        ButtonViewWithSecondary_ instance = new ButtonViewWithSecondary_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ButtonViewWithSecondary build(Context context, AttributeSet attrs, int defStyle) {
        ButtonViewWithSecondary_ instance = new ButtonViewWithSecondary_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this view with its own notifier, then restores whatever notifier was current
        // before, so other views being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void bind(final String buttonText, final View.OnClickListener finishListener) {
        // The call is queued on the UI thread with no delay. It may therefore be made from any
        // thread, and bind returns before the button is actually bound.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ButtonViewWithSecondary_.super.bind(buttonText, finishListener);
            }
        }, 0L);
    }

    /**
     * Lets the notifier's listener find children through this view; the target type is inferred
     * from the assignment.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_button_with_secondary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Nothing else runs after these lookups, and the fields stay null until onFinishInflate has
     * run. A missing id leaves its field null, and a view of another type throws
     * ClassCastException.
     */
    public void onViewChanged(HasViews hasViews) {
        buttonRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot));
        buttonInnerRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.buttonInnerRoot));
        buttonContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        secondaryButtonContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.secondaryButtonContainer));
        button = ((UxMainButtonView) hasViews.internalFindViewById(R.id.button));
        secondaryButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.secondaryButton));
        finePrintLabelContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.finePrintLabelContainer));
        finePrintLabel = ((TextView) hasViews.internalFindViewById(R.id.finePrintLabel));
        buttonDiscountLabel = ((DiscountLabel) hasViews.internalFindViewById(R.id.buttonDiscountLabel));
    }

}
