/*
 * Robolectric tests that follow the app from the game screen's island to a thematic's lesson list,
 * to a lesson's details and to the lesson catalogue, all against a local server started once for
 * the class. openThematic starts the app as a seed token's user and builds the game activity from
 * the launcher's intent. It then taps the thematic button and builds the list activity from the
 * intent that tap started. It keeps that list's controller in the static listController, so a test
 * can later pause, save and recreate the list. Tests wait on rendered text, adapter counts or view
 * alpha under time limits before asserting, and save PNG screenshots under target/screens along
 * the way.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.FriendActivitiesActivity_;
import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.R;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.adapters.LessonCatalogueAdapter;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.game.GameActivity_;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The island's thematic opens the lesson list, which shows the server's lessons of that thematic;
 * the catalogue shows them by category; a lesson's details show its skills and expressions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonListTest {

    /**
     * Runs once before any test, because every screen below loads its data from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void thematicShowsItsLessons() throws Exception {
        // emil is on the first island, whose first thematic is the greetings (data.json).
        LessonListActivity_ list = openThematic("seed-token-emil-1005");
        // Looked up once, outside the wait; the condition reads the same view object on each
        // check.
        RecyclerView lessons = list.findViewById(R.id.lessonsRecyclerView);
        // The && order keeps getItemCount from being called while the adapter is still null. Three
        // or more items means rows have arrived, not only the thematic's title.
        ProgramHost.waitUntil("the thematic's lessons", 15000, () -> ProgramHost.describe(list).contains("Greetings")
                && lessons.getAdapter() != null && lessons.getAdapter().getItemCount() >= 3);
        // The rows show each lesson's reading time in minutes.
        ProgramHost.waitUntil("the rows", 15000, () -> ProgramHost.describe(list).contains("6 min"));
        // A single description is asserted on, so the failure message shows exactly the text that
        // was checked.
        String screen = ProgramHost.describe(list);
        // The check fails if the unit appears twice, and requires the type and the minutes joined
        // by a middle dot on one row.
        assertTrue(screen, !screen.contains("min min") && screen.contains("Audio lesson · 6 min"));
    }

    /** The user on the first island taps its first thematic's button: the lesson list it opens. */
    private static LessonListActivity_ openThematic(String token) throws Exception {
        // Takes the intent the launcher started for the signed-in user; consuming it here means
        // later getNextStartedActivity calls only see the game's own starts.
        Intent launched = Shadows.shadowOf(ProgramHost.startAs(token)).getNextStartedActivity();
        // visible() attaches the window, so views get real sizes; the rectangle request and taps
        // below need those sizes.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, launched).setup().visible().get();
        // Waits until both the loading view has gone and the thematic button exists, since the
        // button is looked up right after.
        LessonPages.frames(game, "the island's thematics", () -> !game.launchIslandLoadingViewIsVisible() && game.findViewById(R.id.openThematicListButton) != null);
        View open = game.findViewById(R.id.openThematicListButton);
        // The user scrolls the island down until the thematic is above the greeting at the bottom.
        open.requestRectangleOnScreen(new Rect(0, 0, open.getWidth(), open.getHeight() + 200), true);
        // A condition that holds at once only lets frames run, so the scroll has been drawn before
        // the screenshot is saved.
        LessonPages.frames(game, "the thematic shown", () -> true);
        // The screenshot is saved after the scroll and before the tap, so it shows the button that
        // is about to be tapped.
        ProgramHost.savePng(game, new File("target/screens/island-thematic.png"));
        // The tap is expected to start the lesson list; the next wait checks for that start.
        ProgramHost.tap(open);
        // peek leaves the intent in place; the following get consumes it, so each started activity
        // is read exactly once.
        LessonPages.frames(game, "the lesson list", () -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        // The started intent must carry thematic 11 in its "id" extra; a missing extra gives the
        // default 0 and fails.
        assertEquals(11, started.getIntExtra("id", 0));
        // Each call overwrites the static controller, so a test that recreates the list must do so
        // before calling openThematic again.
        listController = Robolectric.buildActivity(LessonListActivity_.class, started).setup().visible();
        return listController.get();
    }

    /** The lesson list the last openThematic opened, to pause and resume it as Android does. */
    private static ActivityController<LessonListActivity_> listController;

    /**
     * Checks that a lesson result delivered to a recreated list, before its rows have loaded,
     * still leaves the lessons tappable.
     */
    @Test
    public void aLessonsResultAfterTheListWasMadeAgainLeavesItsLessonsOpen() throws Exception {
        // This user solved lesson 111 with one star in the seed data; it sits at adapter position
        // 1, after the header row.
        LessonListActivity_ list = openThematic("seed-token-dora-1004");
        // The row's holder must exist before tapRow can reach it, hence the wait on position 1
        // below.
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // dora opens lesson 111, which she solved with one star.
        LessonPages.frames(list, "the lesson's row", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        // lessonStarted is the wait condition, so the tap counts only once a ContentActivity start
        // is queued.
        LessonPages.tapRow(list, 1, "lesson 111", () -> lessonStarted(list));
        // Consumed and kept, because receiveResult below needs the same intent to match the
        // pending request.
        Intent lesson = Shadows.shadowOf(list).getNextStartedActivity();
        // She turns the phone in the lesson: the list is made again, and gets the lesson's two stars before its rows are in.
        Bundle state = new Bundle();
        // The same steps Android runs on rotation: pause, stop, save into the bundle, then destroy
        // the old instance.
        listController.pause().stop().saveInstanceState(state).destroy();
        // The new instance is built from the old intent and restored from the bundle, but it is
        // not resumed yet.
        ActivityController<LessonListActivity_> again = Robolectric.buildActivity(LessonListActivity_.class, list.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        LessonListActivity_ list2 = again.get();
        // The result arrives before resume and before any rows load; that is the order under test.
        // It reports two stars for lesson 111.
        Shadows.shadowOf(list2).receiveResult(lesson, Activity.RESULT_OK, new Intent().putExtra("id", 111).putExtra("result", 2));
        // Resumes only after the result, matching how Android delivers results to a recreated
        // activity.
        again.resume().visible();
        RecyclerView rows2 = list2.findViewById(R.id.lessonsRecyclerView);
        // Waits for more than one item and a laid-out row at position 1 before tapping it.
        LessonPages.frames(list2, "the rows", () -> rows2.getAdapter().getItemCount() > 1 && rows2.findViewHolderForAdapterPosition(1) != null);
        // She opens the lesson again and leaves it at once.
        LessonPages.tapRow(list2, 1, "lesson 111", () -> lessonStarted(list2));
        // Consumed so the canceled result below can be matched to this start.
        Intent left = Shadows.shadowOf(list2).getNextStartedActivity();
        // The cancel with no data arrives while the list is stopped. The list is then started and
        // resumed, as on returning from a lesson left at once.
        again.pause().stop();
        Shadows.shadowOf(list2).receiveResult(left, Activity.RESULT_CANCELED, null);
        again.start().resume();
        // The list takes her tap on the lesson again.
        LessonPages.tapRow(list2, 1, "lesson 111 once more", () -> lessonStarted(list2));
        // The restarted lesson is still lesson 111.
        assertEquals(111, Shadows.shadowOf(list2).getNextStartedActivity().getIntExtra("id", 0));
    }

    /**
     * Peeks without consuming, so the caller can still take the intent; only a ContentActivity
     * start counts, not a details screen.
     */
    private static boolean lessonStarted(LessonListActivity_ list) {
        Intent next = Shadows.shadowOf(list).peekNextStartedActivity();
        return next != null && ContentActivity_.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void theCatalogueShowsTheLessonsByCategory() throws Exception {
        // The launcher's intent is ignored here; the catalogue is built straight from its
        // generated intent builder.
        ProgramHost.startAs("seed-token-anna-1001");
        LessonCatalogueActivity_ catalogue = Robolectric.buildActivity(LessonCatalogueActivity_.class,
                LessonCatalogueActivity_.intent(XeropanApplication_.getInstance()).get()).setup().get();
        RecyclerView categories = catalogue.findViewById(R.id.catalogueRecycleView);
        // Exactly eight categories come from the seed data; any other count keeps waiting until
        // the limit.
        ProgramHost.waitUntil("the catalogue's categories", 15000, () -> categories.getAdapter().getItemCount() == 8);
        // The first category is the greetings one; its third lesson (index 2) and its solved count
        // of 3 come from the server's data for this user.
        LessonCatalogueCategoryDTO greetings = ((LessonCatalogueAdapter) categories.getAdapter()).getItems().get(0);
        assertEquals("Köszönések", greetings.getTitle());
        assertEquals("Örülök, hogy megismertelek", greetings.getCategoryLessons().getLessons().get(2).getName());
        assertEquals(3, greetings.getCategoryState().getSolved());
    }

    /**
     * Checks a solved lesson's details: its collected XP, its skill, its phrase and the
     * add-friends offer further down.
     */
    @Test
    public void aSolvedLessonsDetailsShowItsXpSkillsAndExpression() throws Exception {
        // lena solved lesson 112, a reading lesson, with one star (data.json): a third of its test's 10 XP.
        LessonListActivity_ list = openThematic("seed-token-lena-1003");
        // Lesson 112 is at adapter position 2; its info icon opens the details.
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // The icon must be shown, not only present, before it can take a tap.
        LessonPages.frames(list, "the lesson's row", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(2) != null
                && rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.infoIcon).isShown());
        // Taps the icon inside that row's own view, not the row itself, so the details screen is
        // started instead of the lesson.
        ProgramHost.tap(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.infoIcon));
        // The details screen is built from the intent the icon's tap queued.
        LessonDetailsActivity_ details = Robolectric.buildActivity(LessonDetailsActivity_.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // "3/10 XP" is the seed data's one-star share of the test's 10 XP, as rendered by the
        // details.
        LessonPages.frames(details, "the lesson's info", () -> ProgramHost.describe(details).contains("3/10 XP"));
        android.widget.TextView xp = details.findViewById(R.id.collectedXp);
        android.widget.TextView reading = details.findViewById(R.id.readingXP);
        // Alpha 1 on both texts means their fade-in has finished, so the screenshot and text
        // checks see the final state.
        LessonPages.frames(details, "the XP shown", () -> ProgramHost.inView(xp) && xp.getAlpha() == 1f && reading.getAlpha() == 1f);
        ProgramHost.savePng(details, new File("target/screens/lesson-details-skills.png"));
        assertEquals("3 XP", xp.getText().toString());
        // The skill name is read from resources in the same configuration, so the check follows
        // whatever language is active.
        assertTrue(ProgramHost.describe(details), ProgramHost.describe(details).contains(details.getString(R.string.reading)));
        // Dragged up: the lesson's phrase, and below it, as lena follows no one, the way to add friends.
        View phrase = details.findViewById(R.id.expressionsContainer);
        // Drags the scroll view until the expressions container is inside the screen, then checks
        // that it is in view and that the phrase text is shown.
        ProgramHost.dragIntoView(phrase, details.findViewById(R.id.scrollView));
        assertTrue(ProgramHost.inView(phrase) && ProgramHost.describe(details).contains("ich heiße"));
        // Shown further down than the phrase because this user follows no one; dragged into view
        // the same way.
        View addFriends = details.findViewById(R.id.studentGroupAddFriendsViewContainer);
        ProgramHost.dragIntoView(addFriends, details.findViewById(R.id.scrollView));
        ProgramHost.savePng(details, new File("target/screens/lesson-details-add-friends.png"));
        assertTrue(ProgramHost.inView(addFriends));
    }

    /**
     * Opens a lesson's details from its info icon, then its friends' activities feed, and leaves
     * the feed by its back button.
     */
    @Test
    public void aLessonsDetailsFromItsInfoIconShowItsExpressionsAndFriendsActivities() throws Exception {
        // dora is on the first island and follows anna (data.json).
        LessonListActivity_ list = openThematic("seed-token-dora-1004");
        // Lesson 113 is the thematic's third row, after its header.
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // The condition scrolls to position 3 on every check, since the holder only exists once
        // that row is laid out. It waits first for more than three items, so position 3 exists.
        LessonPages.frames(list, "the lesson's row", () -> {
            if (rows.getAdapter() == null || rows.getAdapter().getItemCount() <= 3) {
                return false;
            }
            rows.scrollToPosition(3);
            return rows.findViewHolderForAdapterPosition(3) != null;
        });
        // The row view is taken once, and the icon wait below reads the same view.
        View row = rows.findViewHolderForAdapterPosition(3).itemView;
        // The icon container's alpha must reach 1, meaning its fade-in is done, before the
        // screenshot and the tap.
        LessonPages.frames(list, "the row's info icon", () -> row.findViewById(R.id.infoIcon).isShown()
                && row.findViewById(R.id.infoIconContainer).getAlpha() == 1f);
        ProgramHost.savePng(list, new File("target/screens/lesson-list-info-icon.png"));
        ProgramHost.tap(row.findViewById(R.id.infoIcon));
        // The info icon must start the details screen, not the lesson itself.
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(LessonDetailsActivity_.class.getName(), opened.getComponent().getClassName());
        LessonDetailsActivity_ details = Robolectric.buildActivity(LessonDetailsActivity_.class, opened).setup().visible().get();
        // "good night" is one of the lesson's expressions that the details load from the server.
        ProgramHost.waitUntil("the lesson's expressions", 15000, () -> ProgramHost.describe(details).contains("good night"));

        View friendsActivities = details.findViewById(R.id.friendsActivitiesButton);
        // The button must be shown and fully faded in before it is scrolled to and tapped.
        LessonPages.frames(details, "the friends' activities button", () -> friendsActivities.isShown() && friendsActivities.getAlpha() == 1f);
        // Asks the scroll parent to bring the whole button on screen; the following frames let
        // that scroll draw.
        friendsActivities.requestRectangleOnScreen(new Rect(0, 0, friendsActivities.getWidth(), friendsActivities.getHeight()), true);
        LessonPages.frames(details, "the button scrolled into view", () -> true);
        ProgramHost.savePng(details, new File("target/screens/lesson-details-friends-activities.png"));
        // The friends' heading above anna's row.
        assertTrue(ProgramHost.inView(details.findViewById(R.id.titleFollow))
                && details.findViewById(R.id.titleFollow).getBottom() <= details.findViewById(R.id.friendRecyclerView).getTop());
        // The tap must start the friends' activities screen, which is checked by class name below.
        ProgramHost.tap(friendsActivities);
        Intent feed = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(FriendActivitiesActivity_.class.getName(), feed.getComponent().getClassName());
        FriendActivitiesActivity_ activities = Robolectric.buildActivity(FriendActivitiesActivity_.class, feed).setup().visible().get();
        LessonPages.frames(activities, "the feed's title", () -> ProgramHost.describe(activities).contains("Friends' activities"));
        ProgramHost.savePng(activities, new File("target/screens/friends-activities.png"));
        // The feed's back button finishes its activity rather than starting another.
        ProgramHost.tap(activities.findViewById(R.id.back));
        assertTrue(activities.isFinishing());
    }
}
