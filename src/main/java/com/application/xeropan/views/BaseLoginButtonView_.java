/*
 * Extends BaseLoginButtonView by inflating the button layout into itself once, storing its seven
 * child views in the parent's fields and then calling init. bind, bindButtonOnLoginRecommendation,
 * initializeButton and setButtonChecked are overridden so that the parent's version is posted to
 * the UI thread, and each returns before that work runs. The parent's bind calls initializeButton
 * through this override, so the styling runs in its own later task, after the statements that
 * follow that call in bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * BaseLoginButton is the base of all login buttons. There are different types of button for
 * e.g. login with facebook, google and login without registration.
 */
public final class BaseLoginButtonView_
    extends BaseLoginButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate, so calling it from build and again from the framework inflates the
     * layout only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * This instance's own notifier; init_ registers the view in it and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseLoginButtonView_(Context context) {
        super(context);
        init_();
    }

    public BaseLoginButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaseLoginButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BaseLoginButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * onFinishInflate is called here so that a button made in code has its children bound and init
     * run before it is returned.
     */
    public static BaseLoginButtonView build(Context context) {
        BaseLoginButtonView_ instance = new BaseLoginButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseLoginButtonView build(Context context, AttributeSet attrs) {
        BaseLoginButtonView_ instance = new BaseLoginButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseLoginButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BaseLoginButtonView_ instance = new BaseLoginButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseLoginButtonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BaseLoginButtonView_ instance = new BaseLoginButtonView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier current only while this view registers,
        // then puts the previous one back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bind(final ButtonType type, final String text, final OnClickListener onClickListener) {
        // Posts the parent's bind with zero delay; the type, text and listener are captured as
        // final values for the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseLoginButtonView_.super.bind(type, text, onClickListener);
            }
        }
        , 0L);
    }

    @Override
    public void bindButtonOnLoginRecommendation(final ButtonType type, final String text, final OnClickListener onClickListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // This is also the path that init's replay takes, so a stored bind is posted once
                // more from here.
                BaseLoginButtonView_.super.bindButtonOnLoginRecommendation(type, text, onClickListener);
            }
        }
        , 0L);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // An unchecked cast decided by the caller; a wrong expected type throws ClassCastException
        // at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void initializeButton(final ButtonType type, final String text, final OnClickListener onClickListener) {
        // Reached from the parent's bind as well as from outside callers. The styling and the
        // enable call run in a separate later task, not during the caller's own run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseLoginButtonView_.super.initializeButton(type, text, onClickListener);
            }
        }
        , 0L);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's children to this view, and the
            // notifier call right after binds them.
            inflate(getContext(), R.layout.view_base_login_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Looks up each child by id and stores it in the parent's field. The parent code uses these
     * fields without null checks, except for checkMark in setButtonChecked.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        (this).root = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.root));
        (this).icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        (this).checkMark = ((ImageView) hasViews.internalFindViewById(R.id.checkMark));
        (this).iconContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.iconContainer));
        (this).buttonText = ((TextView) hasViews.internalFindViewById(R.id.buttonText));
        (this).loadingContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.loadingContainer));
        (this).progressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.progressView));
        // init runs only after all seven fields are set; it marks the views ready and replays any
        // stored bind.
        init();
    }

    @Override
    public void setButtonChecked(final ButtonType type, final boolean isChecked) {
        // setButtonChecked is queued on the UI thread like the other overrides.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BaseLoginButtonView_.super.setButtonChecked(type, isChecked);
            }
        }
        , 0L);
    }

}
