/*
 * Makes ButtonView fill itself from R.layout.view_button and wires the parent's view fields. Each
 * constructor registers the instance with its own notifier. The first onFinishInflate inflates the
 * layout into this view and fires that notifier, whose callback onViewChanged looks up the views
 * by id. The build factories call onFinishInflate themselves, so views made in code end up in the
 * same state as views inflated from XML.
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

public final class ButtonView_ extends ButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call (build, then the framework callback)
     * neither inflates the layout again nor rebinds the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ButtonView_(Context context) {
        super(context);
        init_();
    }

    public ButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ButtonView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ButtonView build(Context context) {
        ButtonView_ instance_ = new ButtonView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ButtonView build(Context context, AttributeSet attrs) {
        ButtonView_ instance_ = new ButtonView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ButtonView build(Context context, AttributeSet attrs, int defStyle) {
        ButtonView_ instance_ = new ButtonView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Briefly makes this instance's notifier the current one so the registration lands in it, then
     * restores whatever notifier was current, so a view constructed inside another view's
     * construction doesn't take over the outer registration.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Queues ButtonView.bind on the UI thread with zero delay; any thread may call this, but the
     * text and listener are applied only when the queued task runs.
     */
    public void bind(final String buttonText, final android.view.View.OnClickListener finishListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ButtonView_.super.bind(buttonText, finishListener);
            }
        }
        , 0L);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The layout is inflated and the fields are looked up before super.onFinishInflate, so the
     * parent's handler already sees them set.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null; a view of another type
        // throws ClassCastException.
        buttonRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        button = (UxMainButtonView)hasViews.internalFindViewById(R.id.button);
        finePrintLabelContainer = (FrameLayout) hasViews.internalFindViewById(R.id.finePrintLabelContainer);
        finePrintLabel = (TextView) hasViews.internalFindViewById(R.id.finePrintLabel);
        buttonDiscountLabel = (DiscountLabel) hasViews.internalFindViewById(R.id.buttonDiscountLabel);
    }
}
