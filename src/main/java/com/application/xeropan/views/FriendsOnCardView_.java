/*
 * Subclass of FriendsOnCardView that wires it up: it inflates view_friends_on_card into itself,
 * looks up the child views and assigns them to the parent's protected fields, and routes
 * setDefaultProfileImage onto the UI thread. The constructors register this view with its own
 * notifier. onFinishInflate then inflates once and fires that notifier, which calls onViewChanged.
 * Views made in code stay uninflated until onFinishInflate runs, which the static build methods do
 * for them.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsOnCardView_ extends FriendsOnCardView implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only this view is registered on it, so notifyViewChanged reaches just
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes onFinishInflate inflate and bind at most once per instance, even if it is called
     * again.
     */
    private boolean alreadyInflated_ = false;

    public FriendsOnCardView_(Context context) {
        super(context);
        init_();
    }

    public FriendsOnCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FriendsOnCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public FriendsOnCardView_(Context context, AttributeSet attrs, int defaultStyleAttr, int defaultStyleRes) {
        super(context, attrs, defaultStyleAttr, defaultStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate right away so the layout is inflated and the fields are bound before
     * the caller uses the view, for example before bind.
     */
    public static FriendsOnCardView build(Context context) {
        FriendsOnCardView_ view = new FriendsOnCardView_(context);
        view.onFinishInflate();
        return view;
    }

    public static FriendsOnCardView build(Context context, AttributeSet attrs) {
        FriendsOnCardView_ view = new FriendsOnCardView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static FriendsOnCardView build(Context context, AttributeSet attrs, int defStyle) {
        FriendsOnCardView_ view = new FriendsOnCardView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public static FriendsOnCardView build(Context context, AttributeSet attrs, int defaultStyleAttr, int defaultStyleRes) {
        FriendsOnCardView_ view = new FriendsOnCardView_(context, attrs, defaultStyleAttr, defaultStyleRes);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the listener, then restores
        // the previous one, so a notifier that was already current is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts assume the layout ids have these types; a mismatch throws ClassCastException
        // here.
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        moreFriendsTextView = (TextView) hasViews.internalFindViewById(R.id.moreFriendsTextView);
        View view_firstIcon = hasViews.internalFindViewById(R.id.firstIcon);
        View view_secondIcon = hasViews.internalFindViewById(R.id.secondIcon);
        View view_thirdIcon = hasViews.internalFindViewById(R.id.thirdIcon);
        View view_fourthIcon = hasViews.internalFindViewById(R.id.fourthIcon);
        // Missing icon ids are skipped rather than stored as null, so icons can hold fewer than
        // four entries while keeping their order.
        List<CircleImageView> temp_icons = new ArrayList<CircleImageView>();
        if (view_firstIcon != null) {
            temp_icons.add((CircleImageView) view_firstIcon);
        }
        if (view_secondIcon != null) {
            temp_icons.add((CircleImageView) view_secondIcon);
        }
        if (view_thirdIcon != null) {
            temp_icons.add((CircleImageView) view_thirdIcon);
        }
        if (view_fourthIcon != null) {
            temp_icons.add((CircleImageView) view_fourthIcon);
        }

        this.icons = temp_icons;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; onViewChanged applies its own
        // explicit casts.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflate attaches the layout as children of this view, then notifyViewChanged binds the
        // fields; super still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_friends_on_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    protected void setDefaultProfileImage(final CircleImageView profileImage) {
        // Posted through UiThreadExecutor, so the image is set on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendsOnCardView_.super.setDefaultProfileImage(profileImage);
            }
        }
        , 0L);
    }
}
