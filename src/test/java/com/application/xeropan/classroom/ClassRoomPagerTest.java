/*
 * Tests the classes page of the profile tab and a class's pager with its open, closed and league
 * pages, under Robolectric with native graphics so that views really draw and screenshots can be
 * saved. Servers start once for the class. Before each test the user signs in and joins a class by
 * its code. Pager tests go through openPager, which stores the controller, activity and adapter in
 * fields that tab and list use. Profile tests instead go from the launcher to the game screen
 * through openMyClasses. Loads finish on the main looper after server replies, so every check
 * polls with a timeout.
 */
package com.application.xeropan.classroom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.adapter.ClassRoomPagerAdapter;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.views.LessonListItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.game.GameActivity_;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import com.application.xeropan.profile.view.LeagueSelfUserView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.android.controller.ActivityController;
import com.application.xeropan.classroom.activity.ClassRoomSettingsActivity_;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile tab's page of classes, and the classroom pager of a joined class with its assignments from the classroom server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomPagerTest {

    /**
     * Set again before each test; the pager gets it as an intent extra, and the list checks search
     * for its name.
     */
    private ClassRoomDTO classRoom;

    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Before
    public void joinClass() throws Exception {
        ClassroomHost.signInAnna();
        classRoom = ClassroomHost.joinedClass("ENG7B1");
    }

    /**
     * Set by openPager; in tests that never call it they stay null.
     */
    private ActivityController<ClassRoomPagerActivity_> controller;
    private ClassRoomPagerActivity_ pager;
    private ClassRoomPagerAdapter pages;

    private void openPager() {
        // setup runs create, start and resume, and the pager reads the class from the intent made
        // by the generated builder.
        controller = Robolectric.buildActivity(ClassRoomPagerActivity_.class,
                ClassRoomPagerActivity_.intent(XeropanApplication_.getInstance()).classRoom(classRoom).get()).setup();
        pager = controller.get();
        // The adapter is kept so that pages can be fetched by position.
        pages = (ClassRoomPagerAdapter) ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter();
    }

    /** Taps the tab of the page. */
    private void tab(int page) throws Exception {
        // Uses a tap, not a direct change of the pager's item, so the tab's own click path runs.
        ClassroomHost.tap(((SmartTabLayout) pager.findViewById(R.id.smartTabLayout)).getTabAt(page));
    }

    private RecyclerView list(int page) {
        // Returns the first recycler view inside the page's view, which must already exist; the
        // pager creates its current page and the page next to it.
        return ClassroomHost.views(pages.getPage(page).getView(), RecyclerView.class).get(0);
    }

    @Test
    public void profileTabListsMyClassesAndAClassOpensItsPager() throws Exception {
        GameActivity_ game = openMyClasses();
        RecyclerView classes = game.findViewById(R.id.classRoomRecyclerView);
        // On a first visit the list's tooltip shows above the classes, on its own plain background;
        // Got it closes it and opens no class.
        View tooltip = game.findViewById(R.id.tooltipContainer);
        // The wait is on the button being drawn, because the tap below needs it drawn.
        ClassroomHost.waitFor("the tooltip", 10000, () -> ClassroomHost.drawn(tooltip.findViewById(R.id.buttonContainer)));
        ProgramHost.savePng(game, new java.io.File("target/screens/classes-tooltip.png"));
        assertTrue(ClassroomHost.texts(tooltip).contains(game.getString(R.string.classroom_list_tooltip_text)));
        assertTrue(ProgramHost.drawnIn(tooltip.findViewById(R.id.root), 0xFFFFF3C4));
        // Its box leaves the first class card whole.
        assertTrue(ProgramHost.inView(classes.getChildAt(0), tooltip.findViewById(R.id.root)));
        ClassroomHost.tap(tooltip.findViewById(R.id.buttonContainer));
        ClassroomHost.waitFor("the tooltip closed", 5000, () -> tooltip.getVisibility() == View.GONE);
        // peek leaves the intent in the queue. The check passes when nothing was started, or when
        // some other screen was, but not when the pager was.
        Intent next = Shadows.shadowOf(game).peekNextStartedActivity();
        assertFalse(next != null && ClassRoomPagerActivity_.class.getName().equals(next.getComponent().getClassName()));

        // Only laid-out children are searched, so the class must be among the rows on screen; if
        // several rows match, the last one is kept.
        View row = null;
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (ClassroomHost.texts(classes.getChildAt(i)).contains(classRoom.getName())) {
                row = classes.getChildAt(i);
            }
        }
        ClassroomHost.tap(row);
        ShadowActivity shadow = Shadows.shadowOf(game);
        // The pager is not built here; the test only checks the intent that would start it and the
        // class carried in its extra.
        ClassroomHost.waitFor("the class's pager", 10000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(ClassRoomPagerActivity_.class.getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
        // The class travels as a serializable extra, and its code identifies it.
        assertEquals(classRoom.getCode(), ((ClassRoomDTO) shadow.peekNextStartedActivity()
                .getSerializableExtra(ClassRoomPagerActivity_.CLASS_ROOM_EXTRA)).getCode());
    }

    /** The launcher opens the game screen; a class member's profile tab has a page of classes, listing the class. */
    private GameActivity_ openMyClasses() throws Exception {
        // The launcher routes from the session stored by the sign-in before the test.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity splashShadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen", 10000, () -> splashShadow.peekNextStartedActivity() != null);
        // The game activity is built from the same intent the launcher started, so it receives the
        // launcher's extras.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, splashShadow.getNextStartedActivity()).setup().get();
        // The tabs' pager is set up a second after the start and then shows the island: the bar's taps count from then.
        ProgramHost.waitUntil("the tabs", 15000, () -> ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.viewPager)).getAdapter() != null);
        // Each poll draws the screen first. If the name is not there yet and the profile button is
        // drawn, the poll taps the button again, so a tap that came too early is retried.
        ClassroomHost.waitFor("the profile", 15000, () -> {
            if (drawn(game).contains("Anna Kovács")) {
                return true;
            }
            if (ClassroomHost.drawn(game.findViewById(R.id.profileButton))) {
                ProgramHost.tap(game.findViewById(R.id.profileButton)); // the bar takes taps once the game screen is bound
            }
            return false;
        });
        String title = game.getString(R.string.MyClassRoomsFragment_Title);
        ClassroomHost.waitFor("the classes tab", 15000, () -> {
            SmartTabLayout tabs = game.findViewById(R.id.smartTabLayout);
            // The tab strip's first child holds one view per tab. The loop taps the tab carrying
            // the classes title, but only once that tab is drawn; tabs may still be null while the
            // profile page inflates.
            for (int i = 0; tabs != null && i < ((ViewGroup) tabs.getChildAt(0)).getChildCount(); i++) {
                if (ClassroomHost.texts(tabs.getTabAt(i)).contains(title) && ClassroomHost.drawn(tabs.getTabAt(i))) {
                    ProgramHost.tap(tabs.getTabAt(i));
                    return true;
                }
            }
            return false;
        });
        ClassroomHost.waitFor("the class in the list", 15000, () -> {
            // Drawing moves the profile's pager forward, as drawn describes, before the list is
            // looked up.
            drawn(game);
            RecyclerView list = game.findViewById(R.id.classRoomRecyclerView);
            return list != null && ClassroomHost.texts(list).contains(classRoom.getName());
        });
        return game;
    }

    /** A logout by taps, then another user starts in the same process: the island lists none of the first user's classes. */
    @Test
    public void afterALogoutTheNextUserSeesNoneOfTheClasses() throws Exception {
        GameActivity_ game = openMyClasses();
        // The settings entry is in the parent of the profile's pager, not in the pager itself.
        ClassroomHost.tap(((View) game.findViewById(R.id.profileViewPager).getParent()).findViewById(R.id.settingsContainer));
        android.content.Intent opened;
        // Takes started intents off the queue, dropping other screens, until it reaches the intent
        // for the settings screen.
        do {
            opened = Shadows.shadowOf(game).getNextStartedActivity();
        } while (!SettingsActivity_.class.getName().equals(opened.getComponent().getClassName()));
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, opened).setup().get();
        // The tap target is the first child inside the logout row's ripple view.
        View logout = ((ViewGroup) settings.findViewById(R.id.logout).findViewById(R.id.rippleView)).getChildAt(0);
        ClassroomHost.waitFor("the logout row", 10000, () -> {
            settings.findViewById(R.id.scrollableRoot).scrollBy(0, 40); // a finger scrolls down to the row
            return ClassroomHost.drawn(logout);
        });
        ClassroomHost.tap(logout);
        // The logout asks for confirmation in a dialog, and its OK text is tapped.
        ProgramHost.waitUntil("the confirmation", 5000, () -> ShadowDialog.getLatestDialog() != null);
        ClassroomHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        // Logout ends with settings starting the launcher.
        ClassroomHost.waitFor("the launcher", 10000, () -> Shadows.shadowOf(settings).peekNextStartedActivity() != null);

        // The next game screen is built from the intent that the second user's launcher started,
        // in the same process.
        GameActivity_ next = Robolectric.buildActivity(GameActivity_.class,
                Shadows.shadowOf(ProgramHost.startAs("seed-token-dora-1004")).getNextStartedActivity()).setup().get();
        // The text "Level " among the drawn texts means the island has loaded.
        ClassroomHost.waitFor("Dora's island", 15000, () -> drawn(next).contains("Level "));
        assertFalse(drawn(next).contains(classRoom.getName()));
    }

    /** Draws the screen (the profile's pager moves on to a page as it is drawn) and tells its texts. */
    private static String drawn(GameActivity_ game) {
        View root = game.getWindow().getDecorView();
        // Draws into a throwaway bitmap the size of the window. Math.max keeps it at least 1 by 1,
        // because createBitmap rejects a width or height of zero, which a window that has not been
        // laid out would have.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        return ProgramHost.describe(game);
    }

    @Test
    public void pagerShowsTheClassAssignmentsPageByPage() throws Exception {
        openPager();
        // The position constants come from the activity, so the test follows its page order.
        RecyclerView open = list(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the first page of open assignments", 10000, () -> ClassroomHost.texts(open).contains("Week 1"));
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Each poll scrolls 50 pixels and keeps every text seen, because rows that scroll off are
        // recycled and drop out of the list's texts. Reaching the third week shows that a later
        // page was fetched at the list's end.
        ClassroomHost.waitFor("the next page, paged in at the list's end", 10000, () -> {
            open.scrollBy(0, 50);
            seen.addAll(ClassroomHost.texts(open));
            return seen.contains("Week 3");
        });
        // The closed assignment never appears among the open ones.
        assertFalse(seen.contains("Warm-up"));
    }

    @Test
    public void closedTabShowsTheClosedAssignments() throws Exception {
        openPager();
        tab(ClassRoomPagerActivity.CLOSED_ASSIGNMENTS_FRAGMENT_POSITION);
        RecyclerView closed = list(ClassRoomPagerActivity.CLOSED_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the closed assignment", 10000, () -> ClassroomHost.texts(closed).contains("Warm-up"));
        // No open assignment is listed on the closed page.
        assertFalse(ClassroomHost.texts(closed).contains("Week 1"));
    }

    /** The closed assignments' first request fails for want of a network; the error dialog's retry loads them into their list. */
    @Test
    public void closedAssignmentsThatFailToLoadLoadOnRetry() throws Exception {
        // Replaces the client's private service with a proxy. Only the first closed-assignments
        // call fails; every other call, including later closed-assignments calls, goes to the
        // saved service.
        java.lang.reflect.Field field = com.application.xeropan.classroom.net.ClassRoomWebServerService.class.getDeclaredField("service");
        field.setAccessible(true);
        com.application.xeropan.classroom.net.ClassRoomWebServerService client =
                com.application.xeropan.classroom.net.ClassRoomWebServerService_.getInstance_(XeropanApplication_.getInstance());
        Object server = field.get(client);
        // A one-element array lets the lambda change the flag, so only the first matching call
        // fails.
        boolean[] offline = {true};
        field.set(client, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.application.xeropan.classroom.net.ClassroomService.class}, (proxy, method, args) -> {
                    if (offline[0] && method.getName().equals("getClosedAssignmentsByClass")) {
                        offline[0] = false;
                        // The failure reaches the callback, which is the last argument, through a
                        // post to the main looper rather than a direct call; the proxy then
                        // returns null for the callback-style method.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> ((retrofit.Callback<?>) args[args.length - 1])
                                .failure(retrofit.RetrofitError.networkError("closed", new java.io.IOException("offline"))));
                        return null;
                    }
                    // Every other call is passed to the saved service with the same arguments.
                    return method.invoke(server, args);
                }));
        try {
            // The pager makes the closed page next to the first one at once; a tap on its tab would load it anew.
            openPager();
            ClassroomHost.waitFor("the error dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.retryButton) != null);
            ClassroomHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.retryButton));
            RecyclerView closed = list(ClassRoomPagerActivity.CLOSED_ASSIGNMENTS_FRAGMENT_POSITION);
            ClassroomHost.waitFor("the closed assignment", 10000, () -> ClassroomHost.texts(closed).contains("Warm-up"));
        } finally {
            // The saved service is put back even when the test fails.
            field.set(client, server);
        }
    }

    /** Closing the class's screen, which destroys its pages, leaves the process's crash handler in place. */
    @Test
    public void closingThePagerKeepsTheCrashHandler() throws Exception {
        // Saves the current handler and installs a no-op one. The test checks that destroying the
        // pager does not replace it, and the saved handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler crashes = (thread, error) -> { };
        Thread.setDefaultUncaughtExceptionHandler(crashes);
        try {
            openPager();
            RecyclerView open = list(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
            ClassroomHost.waitFor("the open assignments", 10000, () -> ClassroomHost.texts(open).contains("Week 1"));
            // The full teardown destroys the pages together with the activity.
            controller.pause().stop().destroy();
            assertSame(crashes, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** After the league tab and a visit to the class settings from the menu, a lesson of an assignment still opens. */
    @Test
    public void assignmentOpensItsLesson() throws Exception {
        openPager();
        tab(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the league", 10000,
                () -> ClassroomHost.texts(pages.getPage(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION).getView()).contains("Lena Schmidt"));
        ProgramHost.savePng(pager, new java.io.File("target/screens/classroom-league.png"));
        // The settings button opens a popup menu, not a screen.
        ClassroomHost.tap(pager.findViewById(R.id.settings));
        ClassroomHost.waitFor("the menu", 5000, () -> ShadowListPopupWindow.getLatestListPopupWindow().getListView().getChildCount() > 0);
        // The menu's first row, Notifications, opens the class settings.
        ClassroomHost.tap(ShadowListPopupWindow.getLatestListPopupWindow().getListView().getChildAt(0));
        // A list hands a tap on a row to its listener once the row's pressed state has passed.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ShadowActivity shadow = Shadows.shadowOf(pager);
        // Skips started activities until it reaches the one for the class settings.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        while (settings != null && !settings.intent.getComponent().getClassName().equals(ClassRoomSettingsActivity_.class.getName())) {
            settings = shadow.getNextStartedActivityForResult();
        }
        assertFalse(pager.isFinishing());
        // The pager is paused and stopped while the settings screen runs, and restarted once that
        // screen finishes.
        controller.pause().stop();
        ClassRoomSettingsActivity_ settingsScreen = Robolectric.buildActivity(ClassRoomSettingsActivity_.class, settings.intent).setup().get();
        // The test waits until the reminder switch shows as checked after the screen has loaded.
        ClassroomHost.waitFor("the class settings", 10000, () -> ((CompoundButton) settingsScreen.findViewById(R.id.deadlineReminder)
                .findViewById(R.id.switchButton)).isChecked());
        ProgramHost.savePng(settingsScreen, new java.io.File("target/screens/classroom-settings.png"));
        ClassroomHost.tap(settingsScreen.findViewById(R.id.back));
        ClassroomHost.waitFor("the class settings to close", 5000, settingsScreen::isFinishing);
        controller.restart().resume();
        // The settings screen's result code and data are handed back to the pager by hand, because
        // the two activities are not linked under Robolectric.
        shadow.receiveResult(settings.intent, Shadows.shadowOf(settingsScreen).getResultCode(), Shadows.shadowOf(settingsScreen).getResultIntent());

        tab(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
        RecyclerView open = list(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the lessons of the open assignments", 10000,
                () -> !ClassroomHost.views(open, LessonListItemView.class).isEmpty() && ClassroomHost.texts(open).contains("Week 1"));
        java.util.Set<String> seen = new java.util.HashSet<>();
        ClassroomHost.waitFor("the next page", 10000, () -> {
            open.scrollBy(0, 50);
            seen.addAll(ClassroomHost.texts(open));
            return seen.contains("Week 3");
        });
        // Each assignment once, each with its lessons once.
        long settled = System.currentTimeMillis() + 1500;
        // A fixed 1500 ms wait lets any further loads arrive before the model is read.
        ClassroomHost.waitFor("the loads to settle", 5000, () -> System.currentTimeMillis() > settled);
        ProgramHost.savePng(pager, new java.io.File("target/screens/classroom-open-after-settings.png"));
        // The adapter's private model is read by reflection, so the count covers every item,
        // including those not on screen.
        java.lang.reflect.Field model = com.application.xeropan.classroom.adapter.AssignmentAdapter.class.getDeclaredField("model");
        model.setAccessible(true);
        java.util.List<String> weeks = new java.util.ArrayList<>();
        for (com.application.xeropan.classroom.model.AssignmentDTO assignment
                : (java.util.List<com.application.xeropan.classroom.model.AssignmentDTO>) model.get(open.getAdapter())) {
            // Each entry is the subtitle followed by the counts of the two lesson lists; "Week 1
            // 1/1" means one lesson in each.
            weeks.add(assignment.getSubTitle() + " " + assignment.getXeroLessons().size() + "/" + assignment.getLessons().size());
        }
        // Three weeks, in order, each listed once; a repeated load would list a week twice or
        // raise its counts, for example to 2/2.
        assertEquals("[Week 1 1/1, Week 2 1/1, Week 3 1/1]", weeks.toString());
        open.scrollToPosition(0);
        ClassroomHost.waitFor("the list's top", 5000, () -> ClassroomHost.texts(open).contains("Week 1"));
        // Taps the root of the first lesson row, which must start the content screen.
        ClassroomHost.tap(ClassroomHost.views(open, LessonListItemView.class).get(0).findViewById(R.id.root));
        ClassroomHost.waitFor("the lesson", 10000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(ContentActivity_.class.getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leagueTabShowsTheLeagueOfTheClass() throws Exception {
        openPager();
        tab(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION);
        View league = pages.getPage(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION).getView();
        // The classmate's name appearing shows the league has loaded for this class.
        ClassroomHost.waitFor("the league with the classmate", 10000, () -> ClassroomHost.texts(league).contains("Lena Schmidt"));
        // Anna's own row, with her rank, is drawn.
        ClassroomHost.waitFor("the own-rank row", 5000, () -> ClassroomHost.views(league, LeagueSelfUserView.class).stream()
                .anyMatch(row -> ClassroomHost.drawn(row) && ClassroomHost.drawn(row.findViewById(R.id.leagueSelfUserRank))));
        // Bence is not in the class.
        assertFalse(ClassroomHost.texts(league).contains("Bence Nagy"));
    }
}
