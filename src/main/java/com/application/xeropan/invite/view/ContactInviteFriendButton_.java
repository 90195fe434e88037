/*
 * Generated subclass that binds ContactInviteFriendButton's views and runs setClickEnable on the
 * UI thread. Constructors register the instance as a listener on a private notifier. build calls
 * onFinishInflate, which inflates the button layout once and triggers onViewChanged to look up the
 * root and title by id. No @AfterViews hook exists here, so nothing else runs after binding.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactInviteFriendButton_
        extends ContactInviteFriendButton
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and the fields bound at most
     * once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactInviteFriendButton_(Context context) {
        super(context);
        init_();
    }

    public ContactInviteFriendButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactInviteFriendButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ContactInviteFriendButton_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ContactInviteFriendButton build(Context context) {
        ContactInviteFriendButton_ instance = new ContactInviteFriendButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactInviteFriendButton build(Context context, AttributeSet attrs) {
        ContactInviteFriendButton_ instance = new ContactInviteFriendButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactInviteFriendButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        ContactInviteFriendButton_ instance = new ContactInviteFriendButton_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactInviteFriendButton build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ContactInviteFriendButton_ instance = new ContactInviteFriendButton_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this instance through a temporarily swapped-in notifier and then restores the
     * previous notifier, keeping the registration private to this view.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Called by build here and by the framework after XML inflation; the super call runs every
     * time, inflated or not.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_contact_invite_friend_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        buttonRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        buttonTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.buttonTitle);
    }

    /**
     * Wraps the parent method in a task passed to UiThreadExecutor with an empty id and no delay,
     * so the enabled state is changed on the main thread and may apply after this call returns.
     */
    @Override
    public void setClickEnable(boolean isEnable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactInviteFriendButton_.super.setClickEnable(isEnable);
            }
        }, 0L);
    }

}
