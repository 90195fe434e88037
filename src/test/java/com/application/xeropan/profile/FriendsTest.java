package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.views.ProfileAddFriendView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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
    private static final String TOKEN = "seed-token-anna-1001";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    private static boolean follows(int id) {
        return StubCalls.get("/users/all_friends", TOKEN).toString().contains("\"id\":" + id + ",");
    }

    /** The friends page, opened by a tap on its tab: the row whose texts hold the text, once it is shown. */
    private static View friendsPageRow(GameActivity_ game, String text) throws Exception {
        View profile = (View) game.findViewById(R.id.profileViewPager).getParent();
        StubCalls.tapWhenShown(game, ((SmartTabLayout) profile.findViewById(R.id.smartTabLayout)).getTabAt(1));
        View[] row = new View[1];
        ProgramHost.waitUntil("the row of " + text, 15000, () -> {
            StubCalls.drawnFrame(game);
            row[0] = find(profile.findViewById(R.id.profileViewPager), text);
            return row[0] != null;
        });
        return row[0];
    }

    /** The innermost shown row of a friends list that holds the text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return ((View) view.getParent()).getId() == R.id.friendRecyclerView && texts(view).contains(text) ? view : null;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void followAndUnfollowFromTheirProfile() throws Exception {
        GameActivity_ game = StubCalls.openProfileTab(TOKEN);
        StubCalls.tapWhenShown(game, friendsPageRow(game, "Bence Nagy"));
        // The row's menu: its first row shows the friend's profile.
        ListView menu = Shadows.shadowOf(game.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(game.getString(R.string.ProfileFriendsFragment_show_friend_profile_text), texts(menu.getChildAt(0)).trim());
        StubCalls.tapWhenShown(game, menu.getChildAt(0));
        ProfileFriendActivity_ profile = Robolectric.buildActivity(ProfileFriendActivity_.class,
                Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        ProgramHost.waitUntil("their profile", 10000, () -> {
            StubCalls.drawnFrame(profile);
            return ProgramHost.describe(profile).contains("Bence Nagy");
        });
        View button = profile.findViewById(R.id.friendButton);
        StubCalls.tapWhenShown(profile, button);
        ProgramHost.waitUntil("the unfollow on the server", 10000, () -> !follows(1002));
        StubCalls.tapWhenShown(profile, button);
        ProgramHost.waitUntil("the follow on the server", 10000, () -> follows(1002));
    }

    @Test
    public void friendsPageShowsTheFeedAndItsAddFriendItemOpensTheContacts() throws Exception {
        GameActivity_ game = StubCalls.openProfileTab(TOKEN);
        friendsPageRow(game, "Bence Nagy follows you");
        View add = friendsPageRow(game, game.getString(R.string.AddFriendsView_add_friends_active));
        assertEquals(ProfileAddFriendView.class, add.getClass().getSuperclass());
        StubCalls.tapWhenShown(game, add);
        assertEquals(ContactsActivity_.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
