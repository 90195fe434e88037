/*
 * Inflates R.layout.view_sellf_user into LeagueSelfUserView, binds its child views, sets its app
 * field and moves bind onto the main thread. Constructors register the view on its own notifier
 * and fetch the application instance. onFinishInflate inflates once and fires the notifier, and
 * onViewChanged assigns the child fields. The build methods run this sequence for views created in
 * code.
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
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.views.UxProfileImage;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueSelfUserView_ extends LeagueSelfUserView implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the fields bound once, whichever of build or the
     * framework calls onFinishInflate first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeagueSelfUserView_(Context context) {
        super(context);
        init_();
    }

    public LeagueSelfUserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeagueSelfUserView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LeagueSelfUserView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate from the framework, so it is called here;
     * without it every child field stays null and bind would throw.
     */
    public static LeagueSelfUserView build(Context context) {
        LeagueSelfUserView_ instance = new LeagueSelfUserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSelfUserView build(Context context, AttributeSet attrs) {
        LeagueSelfUserView_ instance = new LeagueSelfUserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSelfUserView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LeagueSelfUserView_ instance = new LeagueSelfUserView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSelfUserView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LeagueSelfUserView_ instance = new LeagueSelfUserView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The view is registered while its own notifier is current, then the previous notifier is
     * restored. app is set here, before inflation, so it is available as soon as the view exists.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sellf_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Looks up each child by id after inflation; an id not found leaves that field null, which the
     * pro-event handler tolerates but bind does not.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        leagueSelfUserIcon = (UxProfileImage) hasViews.internalFindViewById(R.id.leagueSelfUserIcon);
        leagueSelfUserName = (TextView) hasViews.internalFindViewById(R.id.leagueSelfUserName);
        leagueSelfUserRank = (TextView) hasViews.internalFindViewById(R.id.leagueSelfUserRank);
        xpView = (TextView) hasViews.internalFindViewById(R.id.xpView);
        proLabel = (LinearLayout) hasViews.internalFindViewById(R.id.proLabel);
        bottomDivider = hasViews.internalFindViewById(R.id.bottomDivider);
    }

    /**
     * Wraps the base bind in a task handed to UiThreadExecutor with an empty id and zero delay, so
     * the base body runs on the main thread; the arguments are final so the task can capture them.
     */
    @Override
    public void bind(final LeagueDTO league, final int position, final int rank) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LeagueSelfUserView_.super.bind(league, position, rank);
            }
        }, 0L);
    }

}
