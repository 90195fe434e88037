/*
 * Inflates the profile friends layout into this view, fills the parent class's view and service
 * fields, and runs its UI-changing calls on the main thread. Construction first fetches shared
 * helper and web service instances. Inflation then fires onViewChanged, which looks up the child
 * views, wires the activities button and calls init(). Code that creates the view itself must use
 * build(), because the constructors alone never inflate the layout.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.BottomInfoBarHelper_;
import com.application.xeropan.views.AddFriendsView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFriendsView_ extends ProfileFriendsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time when both build() and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier. init_ registers this view on it, so only this view's inflation
     * reaches its onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileFriendsView_(Context context) {
        super(context);
        init_();
    }

    public ProfileFriendsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileFriendsView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProfileFriendsView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views created in code never get the framework's onFinishInflate call. Each build overload
     * therefore calls it itself, so the layout is inflated and the fields are bound before the
     * view is returned.
     */
    public static ProfileFriendsView build(Context context) {
        ProfileFriendsView_ instance = new ProfileFriendsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendsView build(Context context, AttributeSet attrs) {
        ProfileFriendsView_ instance = new ProfileFriendsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendsView build(Context context, AttributeSet attrs, int defStyle) {
        ProfileFriendsView_ instance = new ProfileFriendsView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileFriendsView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProfileFriendsView_ instance = new ProfileFriendsView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The current notifier is static and shared, so it is swapped for this instance's own
        // notifier while this view registers. The previous notifier is restored afterwards, so
        // other views being set up keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bottomInfoBarHelper = BottomInfoBarHelper_.getInstance_(getContext());
        webServerService = WebServerService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bind(final List<FriendDTO> friends) {
        // Hands the parent's bind to the main thread, so callers on any thread may pass the
        // friends list.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFriendsView_.super.bind(friends);
            }
        }
        , 0);
    }

    @Override
    protected void bindUi(final boolean isEmptyViewNeeded, final boolean firstBind) {
        // Hands the parent's bindUi to the main thread, with the two flags captured as they were
        // at call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFriendsView_.super.bindUi(isEmptyViewNeeded, firstBind);
            }
        }
        , 0);
    }

    @Override
    public void hidePlaceHolder() {
        // Hands the parent's hidePlaceHolder to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFriendsView_.super.hidePlaceHolder();
            }
        }
        , 0);
    }

    /**
     * The cast is unchecked. If a layout id belongs to a view of another type, a
     * ClassCastException is thrown where the result is assigned, as in onViewChanged.
     */
    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as its parent, so the layout's root becomes a
            // child of this view.
            RelativeLayout.inflate(getContext(), R.layout.fragment_profile_friends, this);
            // Fires onViewChanged on this instance, which binds the fields from the views just
            // inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's hook runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when its id is absent from the layout. Only the activities button
        // is null-checked before use.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        friendRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.friendRecyclerView));
        addFriendsView = ((AddFriendsView) hasViews.internalFindViewById(R.id.addFriendsView));
        titleFollow = ((TextView) hasViews.internalFindViewById(R.id.titleFollow));
        friendsActivitiesButton = ((ConstraintLayout) hasViews.internalFindViewById(R.id.friendsActivitiesButton));
        shimmerLayoutContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.shimmerLayoutContainer));
        friendsShimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.friendsShimmerLayout));
        shimmerRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.shimmerRecyclerView));
        studentGroupAddFriendsViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.studentGroupAddFriendsViewContainer));
        divider = hasViews.internalFindViewById(R.id.divider);
        if (friendsActivitiesButton!= null) {
            friendsActivitiesButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFriendsView_.this.friendsActivitiesButtonClicked();
                }
            });
        }
        // Called last, so init() sees every field above already assigned.
        init();
    }

    @Override
    public void refreshFriends(final List<FriendDTO> friends) {
        // Hands the parent's refreshFriends to the main thread, so the list can come from any
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFriendsView_.super.refreshFriends(friends);
            }
        }, 0);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Hands the parent's setLoading to the main thread, so loading state can be switched from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFriendsView_.super.setLoading(loading);
            }
        }, 0);
    }

}
