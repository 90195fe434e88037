/*
 * Opens ChatBotListActivity_ under Robolectric for a user signed in by ProgramHost.startAs and
 * checks it against the server's lessons. One test waits until some RecyclerView in the window
 * holds at least two items. The other finds the row of a named lesson and taps it. It then reads
 * the started intent, which must target ChatBotActivity_ and carry the picked lesson as a
 * serializable extra. Two recursive view walks serve them: row climbs from an exactly matching
 * text to its row root, and listed reports the largest adapter count anywhere in the tree.
 */
package com.application.xeropan.chat;

import com.application.xeropan.ChatBotListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.android.XeropanApplication;

import static org.junit.Assert.assertEquals;

import com.application.xeropan.models.dto.LessonDTO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The library's chat bot button lists the server's chat bot lessons of the user's level; picking one opens its chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatBotListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void levelPageListsTheBots() throws Exception {
        // startAs returns the signed-in application; its current island is passed to the list as
        // the level.
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");

        // The generated intent builder sets the level extra under the key the activity reads.
        ChatBotListActivity_ list = Robolectric.buildActivity(ChatBotListActivity_.class,
                ChatBotListActivity_.intent(app).level(app.getCurrentIsland()).get()).setup().get();
        // The level's page lists its group of two chat bot lessons.
        ProgramHost.waitUntil("the level's chat bots", 15000, () -> listed(list.getWindow().getDecorView()) >= 2);
    }

    @Test
    public void pickingABotOpensItsChat() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        ChatBotListActivity_ list = Robolectric.buildActivity(ChatBotListActivity_.class,
                ChatBotListActivity_.intent(app).level(2).get()).setup().get();
        // The wait's lambda only answers a boolean, so the same walk is made again to get the row
        // for the tap.
        ProgramHost.waitUntil("the bot's row", 15000, () -> row(list.getWindow().getDecorView(), "Találkozás Sammel") != null);
        ProgramHost.tap(row(list.getWindow().getDecorView(), "Találkozás Sammel"));
        // The tap's effect is read from the shadow's record of the started activity; the chat
        // itself is never built here.
        android.content.Intent chat = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ChatBotActivity_.class.getName(), chat.getComponent().getClassName());
        // The extra holds the whole lesson object, so it is cast back to LessonDTO before its id
        // is compared.
        assertEquals(6001, ((LessonDTO) chat.getSerializableExtra(ChatBotActivity_.LESSON_EXTRA)).getId());
    }

    /** The row (its root view) of the lesson with the given name. */
    private static android.view.View row(android.view.View view, String name) {
        // Equality, not containment, so a longer text that only holds the name is not taken as the
        // lesson's title.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(name)) {
            // Climbs parents to the view whose id is root, the row's layout root; the matched text
            // must sit inside such a view.
            while (view.getId() != com.application.xeropan.R.id.root) {
                view = (android.view.View) view.getParent();
            }
            return view;
        }
        // Depth first in child order, so the first match in drawing order wins and later
        // duplicates are never reached.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = row(((android.view.ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the largest item count of any RecyclerView with an adapter in the tree, or 0 if there
     * is none, so one filled list is enough even beside empty ones.
     */
    private static int listed(android.view.View view) {
        int most = 0;
        if (view instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            most = ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // Example: a window with an empty list (0) and a list of two bots (2) gives max(0,
                // 2) = 2.
                most = Math.max(most, listed(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return most;
    }
}
