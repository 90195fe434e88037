/*
 * Drives the game screen as the launcher opens it, under Robolectric against the local test
 * server, and checks its library tab, full lesson catalogue, notifications list and level chooser.
 * Each test logs in through startGame, which runs the splash screen with a token and opening key
 * and then builds the game screen from the intent the splash started. The controller is kept in
 * gameRun so a test can replay the user leaving and coming back. Every wait goes through
 * waitShowing, which advances the main looper a frame at a time and draws the window, so pager
 * scrolls, list binds and fades actually finish before a condition is read.
 */
package com.application.xeropan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ChatBotListActivity_;
import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.GrammarActivity_;
import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.OverlayActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The game screen's library and profile tabs and its level chooser, as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTabsTest {

    /** The game screen's run, to take it through the user's leaving and coming back. */
    private ActivityController<GameActivity_> gameRun;

    /**
     * Runs once for the class, before any test talks to the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Every test below reads its users and lessons from this server through the tokens it
        // passes in.
        ProgramHost.startServer();
    }

    /**
     * Runs before each test.
     */
    @Before
    public void freshBeans() throws Exception {
        // The REST client singleton would keep the previous test's user.
        ProgramHost.dropSingletonBeans();
    }

    /** The game screen the launcher opens for the token's user, with the launch intent's extras. */
    private GameActivity_ startGame(String token, int openKey) throws Exception {
        // The settings are written before the splash is built, so they are already in place when
        // the splash reads them during setup.
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(token);
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        // The opening key goes in as an extra on the splash intent; the game screen receives it
        // only through the intent the splash starts.
        Intent launch = new Intent(app, SplashActivity_.class).putExtra("openKey", openKey);
        // setup() takes the splash through create, start and resume, which begins its launch work.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        // The splash starts the game screen only after its own work is done, so this polls for the
        // started intent, with a 10000 ms limit, instead of reading it right away.
        ProgramHost.waitUntil("the game screen to start", 10000, () -> shadow.peekNextStartedActivity() != null);
        // The intent is read with getNextStartedActivity, which also removes it from the queue, so
        // later peeks in a test see only what the game screen itself starts.
        gameRun = Robolectric.buildActivity(GameActivity_.class, shadow.getNextStartedActivity()).setup();
        GameActivity_ game = gameRun.get();
        // The island counts as loaded once the pager adapter exists and the launch loading view is
        // hidden; both must hold, because the adapter can exist while the loading view is still
        // up.
        waitShowing(game, "the island", () -> game.adapter != null && !game.launchIslandLoadingViewIsVisible());
        return game;
    }

    /**
     * Waits as the screen runs: the clock moves on a frame at a time and the window is drawn, which
     * is when pagers and lists finish their scrolls.
     */
    private static void waitShowing(Activity activity, String what, java.util.function.BooleanSupplier condition) throws Exception {
        // One 1x1 bitmap is reused for every poll; only the drawing matters, since drawing runs
        // the draw-time work that moves scrolls and animations, not the pixels.
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Each poll first moves the main looper's clock by 16 ms, about one 60 Hz frame, then
        // draws, then reads the condition. Clock and drawing therefore advance together, and the
        // condition always sees the state after that frame.
        ProgramHost.waitUntil(what, 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    /** Whether a text view in the view's tree shows the text. */
    private static boolean shows(View view, String text) {
        // contentEquals compares the whole CharSequence, so styled text matches too, but only as
        // an exact match and never as a substring. Buttons and edit texts count as well, since
        // they are TextView subclasses.
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        // A depth-first search that stops at the first match; a leaf that is neither a TextView
        // nor a group, or an empty group, yields false.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Until the game screen's pager has the tab in place. */
    /** Taps the Library tab and returns its list of the week's lessons. */
    private static RecyclerView openWeeksLessons(GameActivity_ game) throws Exception {
        // Shared by the tests that only need the week's list: it taps the tab, waits until the
        // pager has settled on the library page, and then looks the list up inside that page's
        // view.
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        waitForTab(game, BaseIslandActivity.LIBRARY_POSITION);
        return game.adapter.getPage(BaseIslandActivity.LIBRARY_POSITION).getView().findViewById(R.id.weeklyLessonRecycleView);
    }

    private static void waitForTab(GameActivity_ game, int position) throws Exception {
        // The page view is looked up once, before the wait, so the adapter must already have built
        // the page at this position.
        View page = game.adapter.getPage(position).getView();
        int[] at = new int[2];
        // getCurrentItem changes as soon as the pager is asked to move, so it is not enough on its
        // own. The page's left edge reaching window x 0 shows that the scroll has also finished.
        // The array is reused on each frame.
        waitShowing(game, "the tab in place", () -> {
            page.getLocationInWindow(at);
            return game.viewPager.getCurrentItem() == position && at[0] == 0;
        });
    }

    /** The user scrolls the view's list until it shows the view whole. */
    private static void scrollTo(View view) {
        // The rectangle is in the view's own coordinates and covers its whole size, and
        // immediate=true asks the scrolling ancestors to jump there without animating.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    @Test
    public void libraryTabListsTheLessonsOfTheWeekAndOpensItsThreeEntries() throws Exception {
        // An opening key of 0 leaves the game screen on the island page.
        GameActivity_ game = startGame("seed-token-anna-1001", 0);
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        waitForTab(game, BaseIslandActivity.LIBRARY_POSITION);
        View library = game.adapter.getPage(BaseIslandActivity.LIBRARY_POSITION).getView();
        RecyclerView lessons = library.findViewById(R.id.weeklyLessonRecycleView);
        // anna's unfinished lessons of her open islands (data.json), first page.
        waitShowing(game, "the week's lessons", () -> ProgramHost.describe(game).contains("Örülök, hogy megismertelek"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.fullCatalogueButton).getVisibility());
        // Four or more, at least the first page the server sent.
        assertTrue(lessons.getAdapter().getItemCount() >= 4);
        ProgramHost.savePng(game, new java.io.File("target/screens/game-library.png"));

        ShadowActivity shadow = Shadows.shadowOf(game);
        // The body is empty on purpose: each check of the condition removes one queued intent, so
        // the loop empties the queue. After it, the peek inside the loop below sees only screens
        // started by the taps.
        while (shadow.getNextStartedActivity() != null) {
            // the screens the program started before this one
        }
        // These two arrays run in parallel: the entry at index i must start the screen at index i.
        int[] entries = {R.id.expressionLearnerButton, R.id.teachBotButton, R.id.grammarButton};
        Class<?>[] screens = {ExpressionLearnerActivity_.class, ChatBotListActivity_.class, GrammarActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = library.findViewById(entries[i]);
            // The entries may sit below the fold of the library page, and a tap on a view scrolled
            // out of sight would not reach it.
            scrollTo(entry);
            // A condition that is always true still makes waitShowing run one frame, so the scroll
            // is laid out and drawn before the tap.
            waitShowing(game, "the entry shown", () -> true);
            ProgramHost.tap(entry);
            waitShowing(game, "the entry's screen", () -> shadow.peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent it returns, so the next round's peek waits
            // for a new start instead of seeing this one.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // The user comes back from that screen to the library.
            gameRun.pause().stop().restart().start().resume();
        }
    }

    @Test
    public void theWeeksLessonsShowTheNewBadgeOnlyOnUnseenLessonsAfterAScrollThereAndBack() throws Exception {
        // dora has a result of the first lesson only (data.json): the week's first page has it, then three new ones.
        GameActivity_ game = startGame("seed-token-dora-1004", 0);
        RecyclerView lessons = openWeeksLessons(game);
        // The cast gives the test access to getItem, so it can check each card against its
        // lesson's data.
        com.application.xeropan.adapters.DailyLessonCardAdapter week = (com.application.xeropan.adapters.DailyLessonCardAdapter) lessons.getAdapter();
        // Waits until lessons 111 and 121 are both among the list's items, which shows that both
        // kinds of card the test checks are there.
        waitShowing(game, "the week's lessons", () -> {
            boolean first = false;
            boolean fourth = false;
            for (int position = 0; position < week.getItemCount(); position++) {
                // The flags are OR-ed across every position, so the order of the list does not
                // matter.
                first |= week.getItem(position).getId() == 111;
                fourth |= week.getItem(position).getId() == 121;
            }
            return first && fourth;
        });
        // The user scrolls to the list's end and back to its start.
        int[] frames = {0};
        // The one-element array gives the lambda a counter it can change. The counter is raised
        // once per frame and the condition is true on the 61st frame (61 > 60), so the list is
        // told to scroll to its end on each of about a second's worth of frames.
        waitShowing(game, "the list's end", () -> {
            lessons.scrollToPosition(week.getItemCount() - 1);
            return ++frames[0] > 60;
        });
        ProgramHost.savePng(game, new java.io.File("target/screens/game-library-week-end.png"));
        // Scrolling back to 0 forces each card at the start to be bound again, and the badges are
        // read from those fresh binds.
        waitShowing(game, "the list's start", () -> {
            lessons.scrollToPosition(0);
            return lessons.findViewHolderForAdapterPosition(0) != null && ProgramHost.inView(lessons.findViewHolderForAdapterPosition(0).itemView);
        });
        ProgramHost.savePng(game, new java.io.File("target/screens/game-library-week-start.png"));
        // Only cards that are bound now are checked, since findViewHolderForAdapterPosition
        // returns null for positions off screen; items whose id is 0 are left out.
        for (int position = 0; position < week.getItemCount(); position++) {
            RecyclerView.ViewHolder card = lessons.findViewHolderForAdapterPosition(position);
            if (card != null && week.getItem(position).getId() != 0) {
                // The badge must be visible exactly when the lesson was not seen before, which
                // checks both directions at once.
                assertEquals("new badge of lesson " + week.getItem(position).getId(), !week.getItem(position).seenBefore(),
                        card.itemView.findViewById(R.id.badge).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void theFullCatalogueOpensALessonFromItsRow() throws Exception {
        GameActivity_ game = startGame("seed-token-anna-1001", 0);
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        waitForTab(game, BaseIslandActivity.LIBRARY_POSITION);
        // The button is fetched from the activity and waited on with isShown, because the library
        // page may still be settling when the tab counts as in place.
        View open = game.findViewById(R.id.fullCatalogueButton);
        waitShowing(game, "the catalogue button", () -> open.isShown());
        ProgramHost.tap(open);
        // The catalogue intent is read right after the tap, with no wait.
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        // visible() attaches the window, which the nested lists and the search views below need
        // before they lay out and draw.
        LessonCatalogueActivity_ catalogue = Robolectric.buildActivity(LessonCatalogueActivity_.class, started).setup().visible().get();
        RecyclerView categories = catalogue.findViewById(R.id.catalogueRecycleView);
        // The first island's greetings come first, with their three lessons (data.json).
        waitShowing(catalogue, "the greetings' lessons", () -> categories.findViewHolderForAdapterPosition(0) != null
                && shows(categories.findViewHolderForAdapterPosition(0).itemView, "Örülök, hogy megismertelek"));
        // Each category row holds its own horizontal list of lessons, so the row's lessons are
        // reached through this inner list.
        RecyclerView greetings = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lessonRecycleView);
        waitShowing(catalogue, "the first lesson's row", () -> ProgramHost.inView(greetings.findViewHolderForAdapterPosition(0).itemView));
        ProgramHost.savePng(catalogue, new java.io.File("target/screens/catalogue.png"));
        // The screen's text dump is the failure message, so a failure shows what was actually on
        // screen.
        assertFalse(ProgramHost.describe(catalogue), ProgramHost.describe(catalogue).contains(catalogue.getString(R.string.empty_catalogue_text)));
        ProgramHost.tap(greetings.findViewHolderForAdapterPosition(0).itemView);
        Intent lesson = Shadows.shadowOf(catalogue).getNextStartedActivity();
        assertEquals(com.application.xeropan.ContentActivity_.class.getName(), lesson.getComponent().getClassName());
        // The row's first lesson id reaches the content screen as the "id" extra.
        assertEquals(111, lesson.getIntExtra("id", 0));

        // The search: under 3 letters a hint, then the lessons whose name holds the word.
        ProgramHost.tap(catalogue.findViewById(R.id.searchIcon));
        android.widget.EditText search = catalogue.findViewById(R.id.searchText);
        ProgramHost.tap(search);
        // Two letters, under the three-letter minimum, must bring up the hint and not a search.
        search.setText("gy");
        View hint = catalogue.findViewById(R.id.hintLabel);
        // An alpha of exactly 1 means the hint's fade-in has ended, so the screenshot and the text
        // check see it whole.
        waitShowing(catalogue, "the hint", () -> ProgramHost.inView(hint) && catalogue.findViewById(R.id.hintRoot).getAlpha() == 1f);
        assertTrue(shows(hint, catalogue.getString(R.string.lesson_catalogue_search_not_enough_characters)));
        ProgramHost.savePng(catalogue, new java.io.File("target/screens/catalogue-search-hint.png"));
        // The word is upper case, so the match found below shows the search ignores case.
        search.setText("GYEREK");
        // The family's lesson alone (data.json), in the greetings' row; a search shows no counter.
        waitShowing(catalogue, "the found lesson", () -> categories.getAdapter().getItemCount() == 1 && !hint.isShown()
                && shows(categories.getChildAt(0), "Család") && shows(categories.getChildAt(0), "Szülők és gyerekek"));
        assertFalse(categories.getChildAt(0).findViewById(R.id.stateCounter).isShown());
        ProgramHost.savePng(catalogue, new java.io.File("target/screens/catalogue-search-found.png"));
        // A word no lesson name holds empties the list and brings up the empty view.
        search.setText("xyz");
        View none = catalogue.findViewById(R.id.searchEmptyView);
        // Waits for both an empty adapter and the empty view's title in view, because the list can
        // empty before the empty view is shown.
        waitShowing(catalogue, "no lessons", () -> categories.getAdapter().getItemCount() == 0 && ProgramHost.inView(none.findViewById(R.id.mainTitle)));
        assertTrue(shows(none, "No lessons found."));
        ProgramHost.savePng(catalogue, new java.io.File("target/screens/catalogue-search-none.png"));
    }

    @Test
    public void weeklyLessonsTooltipLeavesTheListOnOk() throws Exception {
        // lena has not answered the tooltip of the week's lessons yet (data.json): its card comes first.
        GameActivity_ game = startGame("seed-token-lena-1003", 0);
        // The tooltip is a card inside the same list, at position 0, so the lessons start at
        // position 1 while it is there.
        RecyclerView lessons = openWeeksLessons(game);
        String tooltip = game.getString(R.string.daily_lesson_tutorial);
        // The week's first lesson shows beside the card.
        waitShowing(game, "the tooltip card", () -> lessons.findViewHolderForAdapterPosition(1) != null
                && shows(lessons.findViewHolderForAdapterPosition(0).itemView, tooltip)
                && ProgramHost.inView(lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleTextView)));
        ProgramHost.savePng(game, new java.io.File("target/screens/game-library-tooltip.png"));
        // The card's button container is the OK that answers the tooltip.
        ProgramHost.tap(lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonContainer));
        // Waits on the list's whole tree, because after removal the card can leave the list
        // without the positions shifting at once.
        waitShowing(game, "the card gone", () -> !shows(lessons, tooltip));
        // The week's lessons under their title, each title whole and apart from the next.
        waitShowing(game, "the week's lessons", () -> lessons.findViewHolderForAdapterPosition(1) != null);
        ProgramHost.savePng(game, new java.io.File("target/screens/game-library-week.png"));
        assertTrue(ProgramHost.inView(game.adapter.getPage(BaseIslandActivity.LIBRARY_POSITION).getView().findViewById(R.id.weeklyLessonsSectionTitle)));
        // With the card gone, positions 0 and 1 are the first two lessons.
        android.widget.TextView first = lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView);
        android.widget.TextView second = lessons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleTextView);
        for (android.widget.TextView title : new android.widget.TextView[] {first, second}) {
            // An ellipsis count of 0 on the last line means the title is not cut off. The title
            // text is the failure message.
            assertTrue(title.getText().toString(), ProgramHost.inView(title) && title.getLayout().getEllipsisCount(title.getLineCount() - 1) == 0);
        }
        android.graphics.Rect firstAt = new android.graphics.Rect();
        android.graphics.Rect secondAt = new android.graphics.Rect();
        first.getGlobalVisibleRect(firstAt);
        second.getGlobalVisibleRect(secondAt);
        // The first title's right edge lies strictly left of the second title's left edge, so the
        // cards sit side by side and do not overlap. Both rectangles are printed on failure.
        assertTrue(firstAt + " " + secondAt, firstAt.right < secondAt.left);
        // Polls the server for up to 5000 ms, since the answer is saved in the background after
        // the tap.
        ProgramHost.waitUntil("the answer kept on the server", 5000, () -> settingsOnServer("seed-token-lena-1003").contains("tooltip_daily_lesson_shown"));
    }

    @Test
    public void expressionLearnersInfoOverlayClosesOnATap() throws Exception {
        GameActivity_ game = startGame("seed-token-anna-1001", 0);
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        waitForTab(game, BaseIslandActivity.LIBRARY_POSITION);
        View library = game.adapter.getPage(BaseIslandActivity.LIBRARY_POSITION).getView();
        ProgramHost.tap(library.findViewById(R.id.expressionLearnerButton));
        ShadowActivity shadow = Shadows.shadowOf(game);
        waitShowing(game, "the expression learner", () -> shadow.peekNextStartedActivity() != null);
        // The learner is built from the intent the game screen started, so it gets the same extras
        // the real start would give it.
        ExpressionLearnerActivity_ learner = Robolectric.buildActivity(ExpressionLearnerActivity_.class, shadow.getNextStartedActivity()).setup().get();
        waitShowing(learner, "the info icon", () -> learner.findViewById(R.id.infoIconContainer).getVisibility() == View.VISIBLE);
        ProgramHost.tap(learner.findViewById(R.id.infoIconContainer));
        // The overlay intent is read right after the tap, with no wait.
        Intent info = Shadows.shadowOf(learner).getNextStartedActivity();
        assertEquals(OverlayActivity_.class.getName(), info.getComponent().getClassName());
        OverlayActivity_ overlay = Robolectric.buildActivity(OverlayActivity_.class, info).setup().get();
        // anna knows fewer than 300 expressions (data.json): the first of the word learner's messages.
        assertTrue(ProgramHost.describe(overlay).contains(overlay.getString(R.string.word_learner_message_1)));
        ProgramHost.tap(overlay.findViewById(R.id.root));
        // isFinishing turns true once finish() is called, so the overlay closing is detected
        // without taking its controller any further.
        waitShowing(overlay, "the overlay closed", overlay::isFinishing);
    }

    /**
     * Reads the user's settings as the raw response body. The checked IOException is wrapped, so
     * this can be called inside the BooleanSupplier passed to waitUntil. A non-success status also
     * throws from getInputStream, which then surfaces as an UncheckedIOException.
     */
    private static String settingsOnServer(String token) {
        try {
            // The server's base address is taken from the xeropan.api system property, and the
            // token goes in the Auth-Token header.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.api") + "/users/settings").openConnection();
            connection.setRequestProperty("Auth-Token", token);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void notificationsListPagesInFromTheServer() throws Exception {
        // lena has eleven notifications (data.json), the server sends ten a page.
        GameActivity_ game = startGame("seed-token-lena-1003", SplashActivity.OPEN_PROFILE_NOTIFICATIONS);
        // The list is looked up afresh on each frame, because it does not exist until the profile
        // page has built it.
        waitShowing(game, "the first page", () -> game.findViewById(R.id.sectionRecyclerView) != null
                && shows(game.findViewById(R.id.sectionRecyclerView), "Lektion 1 wartet"));
        RecyclerView list = game.findViewById(R.id.sectionRecyclerView);
        // Only the first page of ten has arrived, so the eleventh notification is not there yet.
        assertFalse(shows(list, "Lektion 11 wartet"));
        waitShowing(game, "the second page", () -> {
            // Scrolling to the last item asks for the next page. The count is read again on each
            // frame, so once the second page arrives the scroll goes on to its new end.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(list, "Lektion 11 wartet");
        });
    }

    @Test
    public void levelListOpensAnIslandWhoseThematicStartsTheLessonList() throws Exception {
        GameActivity_ game = startGame("seed-token-anna-1001", 0);
        // The island page's view stays the same object across the change of island below, so it is
        // fetched once here.
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        ProgramHost.tap(island.findViewById(R.id.levelChooser));
        RecyclerView levels = game.findViewById(R.id.levelRecyclerView);
        // The server's three islands; on a first opening the level list's tooltip shows above them.
        waitShowing(game, "the level list", () -> game.levelChooserIsVisible && levels.getAdapter().getItemCount() == 3
                && levels.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, game.findViewById(R.id.levelListTooltipContainer).getVisibility());
        // The third island's stars, earned of its most (data.json).
        assertEquals("0 / 15", ((android.widget.TextView) levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.levelPoint)).getText().toString());
        ProgramHost.savePng(game, new java.io.File("target/screens/game-levels.png"));
        // Tapping a row picks that island and closes the chooser, which the wait below checks
        // through levelChooserIsVisible.
        ProgramHost.tap(levels.findViewHolderForAdapterPosition(2).itemView);
        // The title check shows the island really changed, not only that the chooser closed; the
        // thematic button is looked up again because it is rebuilt for the new island.
        waitShowing(game, "the third island", () -> !game.levelChooserIsVisible && ProgramHost.describe(game).contains("Level 3")
                && island.findViewById(R.id.openThematicListButton) != null);
        View open = island.findViewById(R.id.openThematicListButton);
        // Also checks the button against the bottom bar, since it is tapped next.
        waitShowing(game, "the thematic shown", () -> ProgramHost.inView(open, game.findViewById(R.id.bottomBar)));
        ProgramHost.savePng(game, new java.io.File("target/screens/game-island3.png"));
        ProgramHost.tap(open);
        ShadowActivity shadow = Shadows.shadowOf(game);
        waitShowing(game, "the lesson list", () -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(LessonListActivity_.class.getName(), started.getComponent().getClassName());
        // The island's first thematic (data.json).
        assertEquals(31, started.getIntExtra("id", 0));
    }

    @Test
    public void theIslandShowsItsThematicAndItsLessonsButtonBesideTheWelcomeBack() throws Exception {
        // emil left off in a lesson of his island and has no messages (data.json): the welcome back card comes up over it.
        GameActivity_ game = startGame("seed-token-emil-1005", 0);
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        View welcome = island.findViewById(R.id.continueLastLearnedLessonContainer);
        // An alpha of 1 and a translationY of 0 mean the card's slide-in has finished, so its
        // final position is the one measured below.
        waitShowing(game, "the welcome back card", () -> welcome.isShown() && welcome.getAlpha() == 1f && welcome.getTranslationY() == 0f
                && island.findViewById(R.id.openThematicListButton) != null);
        ProgramHost.savePng(game, new java.io.File("target/screens/game-island-welcome.png"));
        // The first child of the container is the island's thematic item, which the title and
        // button checks below are made against.
        View thematic = ((ViewGroup) island.findViewById(R.id.thematicContainer)).getChildAt(0);
        View bar = game.findViewById(R.id.bottomBar);
        assertTrue(ProgramHost.inView(thematic.findViewById(R.id.title), welcome, bar));
        View open = thematic.findViewById(R.id.openThematicListButton);
        assertTrue(ProgramHost.inView(open, welcome, bar));
        ProgramHost.tap(open);
        ShadowActivity shadow = Shadows.shadowOf(game);
        waitShowing(game, "the lesson list", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(LessonListActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
