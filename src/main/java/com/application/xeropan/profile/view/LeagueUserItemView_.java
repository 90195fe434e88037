/*
 * Extends LeagueUserItemView to inflate the view_league_user_item layout into itself and fill the
 * parent's view fields by id. Every constructor calls init_, which registers this instance as the
 * listener of its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which runs onViewChanged to assign the child views before the parent's onFinishInflate
 * runs. The static build factories let code create the view with its content already in place.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.UxProfileImage;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueUserItemView_
    extends LeagueUserItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated only once, even if
     * onFinishInflate is called again later.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance, so the lookup in onViewChanged runs only for this view's own
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeagueUserItemView_(Context context) {
        super(context);
        init_();
    }

    public LeagueUserItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeagueUserItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the registration below lands on it. Restoring the old notifier afterwards leaves the
        // caller's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A view created in code gets no onFinishInflate from a layout inflater, so it is called here
     * and the returned view already holds its inflated children.
     */
    public static com.application.xeropan.profile.view.LeagueUserItemView build(Context context) {
        com.application.xeropan.profile.view.LeagueUserItemView_ instance = new com.application.xeropan.profile.view.LeagueUserItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static com.application.xeropan.profile.view.LeagueUserItemView build(Context context, AttributeSet attrs) {
        com.application.xeropan.profile.view.LeagueUserItemView_ instance = new com.application.xeropan.profile.view.LeagueUserItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static com.application.xeropan.profile.view.LeagueUserItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        com.application.xeropan.profile.view.LeagueUserItemView_ instance = new com.application.xeropan.profile.view.LeagueUserItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public LeagueUserItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static com.application.xeropan.profile.view.LeagueUserItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        com.application.xeropan.profile.view.LeagueUserItemView_ instance = new com.application.xeropan.profile.view.LeagueUserItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A missing id returns null, and a wrong type only fails later,
        // where the caller casts the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_league_user_item, this);
            // Calls onViewChanged, because init_ registered this instance with this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the child fields are assigned, so the parent's onFinishInflate can use them.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. The last four fields are kept as
        // plain View, with no cast.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        rank = ((TextView) hasViews.internalFindViewById(R.id.rank));
        userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
        xpView = ((TextView) hasViews.internalFindViewById(R.id.xpView));
        proLabel = ((LinearLayout) hasViews.internalFindViewById(R.id.proLabel));
        leagueUserImage = ((UxProfileImage) hasViews.internalFindViewById(R.id.leagueUserImage));
        rankPlaceholder = hasViews.internalFindViewById(R.id.rankPlaceholder);
        userNamePlaceholder = hasViews.internalFindViewById(R.id.userNamePlaceholder);
        xpPlaceholder = hasViews.internalFindViewById(R.id.xpPlaceholder);
        divider = hasViews.internalFindViewById(R.id.divider);
    }

}
