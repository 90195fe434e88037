/*
 * Drives the profile tab's friends page through the real activities against a stub server started
 * once for the class, and checks each change by reading that account's friends list back from the
 * server. One test opens a followed user's profile from the row's popup menu and taps the follow
 * button twice, waiting each time for the server to agree. The other looks up the feed row and the
 * add-friend item, and checks that the item starts the contacts screen.
 */
package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.views.ProfileAddFriendView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The profile's friends page (its second tab) as anna, who follows Bence, and a friend's profile opened from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {
    /**
     * Every request in this class uses this seeded token, so the screens and the follows check see
     * the same account.
     */
    private static final String TOKEN = "seed-token-anna-1001";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * The method reads the friends list from the server and searches its JSON text for "id":<id>,
     * followed by a comma. The comma keeps a shorter id from matching a longer one: "id":100, is
     * not inside "id":1002,. The match depends on id not being the last field of its object.
     */
    private static boolean follows(int id) {
        return StubCalls.get("/users/all_friends", TOKEN).toString().contains("\"id\":" + id + ",");
    }

    @Test
    public void followAndUnfollowFromTheirProfile() throws Exception {
        GameActivity_ game = StubCalls.openProfileTab(TOKEN);
        // Tapping the row opens a popup list, which is read back as the application shadow's
        // latest ListPopupWindow.
        StubCalls.tapWhenShown(game, StubCalls.friendsPageRow(game, "Bence Nagy"));
        // The row's menu: its first row shows the friend's profile.
        ListView menu = Shadows.shadowOf(game.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(game.getString(R.string.ProfileFriendsFragment_show_friend_profile_text), StubCalls.texts(menu.getChildAt(0)).trim());
        StubCalls.tapWhenShown(game, menu.getChildAt(0));
        // Robolectric only records starts, so the profile activity is built by hand from the
        // intent the game activity recorded.
        ProfileFriendActivity_ profile = Robolectric.buildActivity(ProfileFriendActivity_.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        ProgramHost.waitUntil("their profile", 10000, () -> {
            // A frame is drawn before each check so that the loaded name can show up in the
            // description.
            StubCalls.drawnFrame(profile);
            return ProgramHost.describe(profile).contains("Bence Nagy");
        });
        View button = profile.findViewById(R.id.friendButton);
        // The button toggles. The first tap, on a user who is already followed, unfollows. The
        // second tap follows again, so the server is left in its seeded state for other tests.
        StubCalls.tapWhenShown(profile, button);
        ProgramHost.waitUntil("the unfollow on the server", 10000, () -> !follows(1002));
        StubCalls.tapWhenShown(profile, button);
        ProgramHost.waitUntil("the follow on the server", 10000, () -> follows(1002));
    }

    @Test
    public void friendsPageShowsTheFeedAndItsAddFriendItemOpensTheContacts() throws Exception {
        GameActivity_ game = StubCalls.openProfileTab(TOKEN);
        // The call is made for its lookup of the feed row; the returned view is not used.
        StubCalls.friendsPageRow(game, "Bence Nagy follows you");
        View add = StubCalls.friendsPageRow(game, game.getString(R.string.AddFriendsView_add_friends_active));
        // The add-friend item is an instance of a direct subclass of ProfileAddFriendView, not of
        // that class itself, so the check is on its superclass.
        assertEquals(ProfileAddFriendView.class, add.getClass().getSuperclass());
        StubCalls.tapWhenShown(game, add);
        assertEquals(ContactsActivity_.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
