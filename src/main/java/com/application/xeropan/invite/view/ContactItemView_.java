/*
 * Extends ContactItemView by inflating R.layout.view_contact_item into itself, looking the child
 * views up by id and storing them in the parent's fields. Each constructor registers this object
 * with its own OnViewChangedNotifier. The first onFinishInflate then inflates the layout and fires
 * that notifier, which calls onViewChanged to assign the fields, attach the row click handler and
 * run init(). The static build methods construct an instance and call onFinishInflate at once, so
 * a view created in code is ready to use just as one inflated from XML is.
 */
package com.application.xeropan.invite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactItemView_
        extends ContactItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so the layout is added only once, even when the method is
     * called again.
     */
    private boolean alreadyInflated_ = false;

    public ContactItemView_(Context context) {
        super(context);
        init_();
    }

    public ContactItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ContactItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static ContactItemView build(Context context) {
        ContactItemView_ instance = new ContactItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactItemView build(Context context, AttributeSet attrs) {
        ContactItemView_ instance = new ContactItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactItemView build(Context context, AttributeSet attrs, int defStyle) {
        ContactItemView_ instance = new ContactItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ContactItemView_ instance = new ContactItemView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier for a moment so the listener registration lands on
        // onViewChangedNotifier_, then restores the previous notifier so the shared static slot is
        // left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view found at that id, otherwise
        // a ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_contact_item, this);
            // The fields stay null until this call, because the child views exist only after the
            // inflate above.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including repeat calls where inflation is
        // skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemRoot = hasViews.internalFindViewById(R.id.itemRoot);
        contactIcon = hasViews.internalFindViewById(R.id.contactIcon);
        contactName = hasViews.internalFindViewById(R.id.contactName);
        contactLabel = hasViews.internalFindViewById(R.id.contactLabel);
        contactButton = hasViews.internalFindViewById(R.id.contactButton);
        // A layout without itemRoot leaves the field null and no handler is attached; when it is
        // found, a tap on the row calls onOpenFriendProfileClick.
        if (itemRoot != null) {
            itemRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactItemView_.this.onOpenFriendProfileClick();
                }
            });
        }
        // init() runs last, after all five fields are assigned and the click handler is in place.
        init();
    }
}
