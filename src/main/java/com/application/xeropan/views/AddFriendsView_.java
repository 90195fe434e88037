/*
 * Supplies AddFriendsView's application reference, layout and child views. Each constructor
 * injects the application singleton and registers the instance on its own notifier. The first
 * onFinishInflate inflates view_add_friends, and the resulting onViewChanged assigns the five view
 * fields, attaches the button's click handler and calls init, which binds the state for the
 * current user. build does construction and inflation together for views created in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendsView_ extends AddFriendsView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to the first onFinishInflate so the layout's children are added once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddFriendsView_(Context context) {
        super(context);
        init_();
    }

    public AddFriendsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AddFriendsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-created views get no inflater callback, so build calls onFinishInflate itself; without
     * it the fields stay null and init never runs.
     */
    public static AddFriendsView build(Context context) {
        AddFriendsView_ instance = new AddFriendsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AddFriendsView build(Context context, AttributeSet attrs) {
        AddFriendsView_ instance = new AddFriendsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddFriendsView build(Context context, AttributeSet attrs, int defStyle) {
        AddFriendsView_ instance = new AddFriendsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * app is injected here, ahead of inflation, because init reads the current user from it as
     * soon as the views are bound.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_add_friends, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addFriendsImage = ((ImageView) hasViews.internalFindViewById(R.id.addFriendsImage));
        addFriendsText = ((TextView) hasViews.internalFindViewById(R.id.addFriendsText));
        addFriendsButton = ((Button) hasViews.internalFindViewById(R.id.addFriendsButton));
        loadingFrame = ((RelativeLayout) hasViews.internalFindViewById(R.id.loadingFrame));
        addFriendsContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.addFriendsContainer));
        // Attached only when the button exists in the layout; the handler calls
        // addFriendsButtonClicked directly, with no thread hand-off.
        if (addFriendsButton!= null) {
            addFriendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
               public void onClick(View view) {
                    AddFriendsView_.this.addFriendsButtonClicked();
                }
            });
        }
        // Runs after every field is assigned, since bind writes to the button, text and image.
        init();
    }

}
