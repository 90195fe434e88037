/*
 * Concrete subclass of NewLogInButtonsView that inflates view_new_log_in_buttons into itself,
 * binds its child view fields and moves the three bind calls onto the main thread. Each
 * constructor calls init_, which registers the view on its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, so onViewChanged fills
 * the inherited fields before super.onFinishInflate runs. Views made in code should come from the
 * build factories, which call onFinishInflate themselves because the framework calls it only after
 * inflating from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewLogInButtonsView_ extends NewLogInButtonsView
        implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is reached both from build and from the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier with only this view registered on it, so notifyViewChanged reaches
     * this instance's onViewChanged and no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewLogInButtonsView_(Context context) {
        super(context);
        init_();
    }

    public NewLogInButtonsView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewLogInButtonsView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public NewLogInButtonsView_(Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Runs onFinishInflate at once, so the child fields are set before the caller binds anything.
     * The other build overloads do the same with more constructor arguments.
     */
    public static NewLogInButtonsView build(Context context) {
        NewLogInButtonsView_ instance = new NewLogInButtonsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NewLogInButtonsView build(Context context, android.util.AttributeSet attrs) {
        NewLogInButtonsView_ instance = new NewLogInButtonsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewLogInButtonsView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        NewLogInButtonsView_ instance = new NewLogInButtonsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static NewLogInButtonsView build(Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        NewLogInButtonsView_ instance = new NewLogInButtonsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier the static current one for the register call, then restores the
     * previous notifier so other views under construction keep theirs.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Hands the parent bind to UiThreadExecutor as a task, so callers on any thread can use it.
     * Both button binds below follow the same pattern, with their arguments captured as finals.
     */
    @Override
    public void bind(final int rootHeight) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewLogInButtonsView_.super.bind(rootHeight);
            }
        }, 0);
    }

    @Override
    public void bindFacebookButton(final Integer plusCoin, final android.view.View.OnClickListener onClickListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewLogInButtonsView_.super.bindFacebookButton(plusCoin, onClickListener);
            }
        }, 0);
    }

    @Override
    public void bindGoogleButton(final Integer plusCoin, final android.view.View.OnClickListener onClickListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewLogInButtonsView_.super.bindGoogleButton(plusCoin, onClickListener);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated and the fields are bound before super.onFinishInflate, so the
        // parent sees populated views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            NewLogInButtonsView_.inflate(getContext(), R.layout.view_new_log_in_buttons, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * An id missing from the layout leaves its field null, and a child of another type fails its
     * cast here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        facebookLoginButton = (LinearLayout) hasViews.internalFindViewById(R.id.facebookLoginButton);
        facebookLoginText = (AutoResizeTextView) hasViews.internalFindViewById(R.id.facebookLoginText);
        facebookPlusCoinText = (AutoResizeTextView) hasViews.internalFindViewById(R.id.facebookPlusCoinText);
        xcIcon = (ImageView) hasViews.internalFindViewById(R.id.xcIcon);
        googleLoginButton = (LinearLayout) hasViews.internalFindViewById(R.id.googleLoginButton);
        googleLoginText = (AutoResizeTextView) hasViews.internalFindViewById(R.id.googleLoginText);
        googlePlusCoinText = (AutoResizeTextView) hasViews.internalFindViewById(R.id.googlePlusCoinText);
        xcIcon2 = (ImageView) hasViews.internalFindViewById(R.id.xcIcon2);
        root = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.root);
    }

}
