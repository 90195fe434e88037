/*
 * Extends ContactsProBannerView by inflating R.layout.view_contacts_pro_banner into itself and
 * assigning the four view fields from it. Construction registers the object with a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged to look the views up by id. The build factories construct and finish
 * inflation in one step, so the caller receives a view whose fields are filled before bind is
 * called.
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

public final class ContactsProBannerView_
        extends ContactsProBannerView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so the layout is added only once, even when the method is
     * called again.
     */
    private boolean alreadyInflated_ = false;

    public ContactsProBannerView_(Context context) {
        super(context);
        init_();
    }

    public ContactsProBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactsProBannerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ContactsProBannerView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static ContactsProBannerView build(Context context) {
        ContactsProBannerView_ instance = new ContactsProBannerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactsProBannerView build(Context context, AttributeSet attrs) {
        ContactsProBannerView_ instance = new ContactsProBannerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactsProBannerView build(Context context, AttributeSet attrs, int defStyle) {
        ContactsProBannerView_ instance = new ContactsProBannerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactsProBannerView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ContactsProBannerView_ instance = new ContactsProBannerView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier for a moment so registerOnViewChangedListener adds the
        // listener to it, then restores the previous notifier so other views are unaffected.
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
            FrameLayout.inflate(getContext(), R.layout.view_contacts_pro_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including repeat calls where inflation is
        // skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; bind checks only proButton, so the
        // other three views must exist in the layout.
        proBannerRoot = hasViews.internalFindViewById(R.id.proBannerRoot);
        bannerIcon = hasViews.internalFindViewById(R.id.bannerIcon);
        bannerText = hasViews.internalFindViewById(R.id.bannerText);
        proButton = hasViews.internalFindViewById(R.id.proButton);
    }
}
