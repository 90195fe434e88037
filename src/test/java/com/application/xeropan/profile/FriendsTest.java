package com.application.xeropan.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.application.xeropan.FriendActivitiesActivity_;
import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.UserDTO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's profile (opened from a friend list) and the friends' activity feed. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private static final String TOKEN = "seed-token-anna-1001";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void signIn() {
        StubCalls.signIn(TOKEN);
    }

    private static boolean follows(int id) {
        return StubCalls.get("/users/all_friends", TOKEN).toString().contains("\"id\":" + id + ",");
    }

    @Test
    public void followAndUnfollowFromTheirProfile() throws Exception {
        UserDTO lena = new UserDTO(1003, "Lena Schmidt", null);
        ProfileFriendActivity_ profile = Robolectric.buildActivity(ProfileFriendActivity_.class,
                ProfileFriendActivity_.intent(XeropanApplication_.getInstance()).userDTO(lena).position(0)
                        .openFrom(ProfileFriendActivity.OpenFrom.TOP_USERS).get()).setup().get();
        ProgramHost.waitUntil("their profile", 10000, () -> {
            StubCalls.nextFrame();
            return ProgramHost.describe(profile).contains("Lena Schmidt");
        });
        View button = profile.findViewById(R.id.friendButton);
        button.performClick();
        ProgramHost.waitUntil("the follow on the server", 10000, () -> follows(1003));
        button.performClick();
        ProgramHost.waitUntil("the unfollow on the server", 10000, () -> !follows(1003));
    }

    @Test
    public void activityFeedPagesIn() throws Exception {
        FriendActivitiesActivity_ feed = Robolectric.buildActivity(FriendActivitiesActivity_.class).setup().get();
        ProgramHost.waitUntil("the feed", 10000, () -> {
            StubCalls.nextFrame();
            return ProgramHost.describe(feed).contains("Bence Nagy follows you");
        });
    }
}
