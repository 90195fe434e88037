/*
 * Shows a titled screen that embeds the friends list fragment, with the header turned off, in a
 * container view. Whenever the activity comes back to the foreground after being stopped, it asks
 * that fragment to reload its notifications.
 */
package com.application.xeropan;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.profile.fragment.UxFriendsFragment;
import com.application.xeropan.profile.fragment.UxFriendsFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_friends_activities)
public class FriendActivitiesActivity extends XActivity {

    @FragmentById
    protected TitleBar titleBar;

    @ViewById
    protected FrameLayout notificationsContainer;

    private UxFriendsFragment notificationFragment;

    /**
     * Starts false so the first onStart after creation does not reload data the fragment has just
     * loaded itself.
     */
    private boolean needToRefresh = false;

    @AfterViews
    protected void init() {

        titleBar.init(this, getResources().getString(R.string.friends_activities_title));
        titleBar.setBackIcon(R.drawable.bezaras);

        // The fragment is built with its own header hidden because the title bar above already
        // names the screen.
        notificationFragment = UxFriendsFragment_.builder().hasHeader(false).fromFriendsActivitiesActivity(true).build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, keeps a single fragment in the container.
        transaction.replace(notificationsContainer.getId(), notificationFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needToRefresh) {
            // The flag is cleared before the refresh, so one stop gives exactly one reload.
            needToRefresh = false;
            notificationFragment.refreshNotifications();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Set on every stop, so the next onStart refreshes the fragment, which by then has been
        // created in init.
        needToRefresh = true;
    }
}
