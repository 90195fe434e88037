/*
 * Generated subclass that performs the view binding for ContactHeaderView. Each constructor
 * registers the instance with its own notifier. The build factories then call onFinishInflate,
 * which inflates the header layout into the view once and notifies the listener. onViewChanged
 * then looks up the button and text by id and calls init. Instances need build or XML inflation,
 * because a bare constructor leaves the fields null.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactHeaderView_
        extends ContactHeaderView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call neither adds the layout's children
     * again nor reruns init.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactHeaderView_(Context context) {
        super(context);
        init_();
    }

    public ContactHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ContactHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ContactHeaderView build(Context context) {
        ContactHeaderView_ instance = new ContactHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactHeaderView build(Context context, AttributeSet attrs) {
        ContactHeaderView_ instance = new ContactHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ContactHeaderView_ instance = new ContactHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactHeaderView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ContactHeaderView_ instance = new ContactHeaderView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the current one just long enough to register itself, then
     * restores the previous notifier so other views being built are not affected.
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

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_contact_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Assigns both injected fields before calling init, which uses them directly.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        headerButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.headerButton);
        headerText = (TextView) hasViews.internalFindViewById(R.id.headerText);
        init();
    }

}
