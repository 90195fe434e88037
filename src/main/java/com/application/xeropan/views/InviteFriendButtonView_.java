/*
 * Subclass of InviteFriendButtonView that inflates view_invite_friend_button into itself and
 * assigns every @ViewById field by id before calling the parent's init. Each constructor registers
 * the instance with its own OnViewChangedNotifier. onFinishInflate inflates once and then fires
 * the notifier, which leads to onViewChanged. The static build methods do the same for views
 * created in code. The overrides of bind, setRightIcon and startButtonPulse queue the parent's
 * implementation on the main thread instead of running it in the calling thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteFriendButtonView_
        extends InviteFriendButtonView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation and field binding to the first onFinishInflate call on this instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InviteFriendButtonView_(Context context) {
        super(context);
        init_();
    }

    public InviteFriendButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InviteFriendButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public InviteFriendButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static InviteFriendButtonView build(Context context) {
        InviteFriendButtonView_ instance = new InviteFriendButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteFriendButtonView build(Context context, AttributeSet attrs) {
        InviteFriendButtonView_ instance = new InviteFriendButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteFriendButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InviteFriendButtonView_ instance = new InviteFriendButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static InviteFriendButtonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        InviteFriendButtonView_ instance = new InviteFriendButtonView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one only long enough to register this view,
        // then restores the previous notifier.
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
            // Inflation must come before the notify, because onViewChanged looks the fields up
            // among the children added here.
            inflate(getContext(), R.layout.view_invite_friend_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = hasViews.internalFindViewById(R.id.root);
        leftIcon = hasViews.internalFindViewById(R.id.leftIcon);
        rightIconContainer = hasViews.internalFindViewById(R.id.rightIconContainer);
        rightIcon = hasViews.internalFindViewById(R.id.rightIcon);
        buttonText = hasViews.internalFindViewById(R.id.buttonText);
        plusXcContainer = hasViews.internalFindViewById(R.id.plusXcContainer);
        plusXcImageContainer = hasViews.internalFindViewById(R.id.plusXcImageContainer);
        plusXcValue = hasViews.internalFindViewById(R.id.plusXcValue);
        plusXcImage = hasViews.internalFindViewById(R.id.plusXcImage);
        // Runs after every field is set. A bind that arrived earlier is applied at this point,
        // because init replays the saved arguments.
        init();
    }

    @Override
    public void bind(final Drawable iconLeft, final String text, final ButtonLeftIconType iconRight, final View.OnClickListener onClickListener) {
        // Queued on the main thread with no delay, so the parent's bind does not run within this
        // call. Parameters are final so the Runnable can capture them. If the views are not bound
        // yet when it runs, bind just stores the values for init.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InviteFriendButtonView_.super.bind(iconLeft, text, iconRight, onClickListener);
            }
        }, 0L);
    }

    @Override
    public void setRightIcon(final Drawable iconRight) {
        // Same queuing as bind. The parent's setRightIcon touches the image views directly, so it
        // needs the layout to be inflated by the time the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InviteFriendButtonView_.super.setRightIcon(iconRight);
            }
        }, 0L);
    }

    @Override
    public void startButtonPulse() {
        // Queued like the other overrides. The animation is loaded and started on root when the
        // task runs, not when this method is called.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InviteFriendButtonView_.super.startButtonPulse();
            }
        }, 0L);
    }

}
