package com.application.xeropan.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.GrammarActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.utils.LanguageChooserUtils;
import com.application.xeropan.views.LessonListItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's grammar button opens one tab per level, which shows the server's grammar lessons of that level;
 * the title bar's search finds lessons of every level; a row opens its lesson, or offers Pro for a locked one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrammarTest {

    private XeropanApplication app;
    private GrammarActivity_ grammar;
    private ViewPager levels;
    private ActivityController<GrammarActivity_> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** The launcher signs anna in; the grammar screen opens with the intent the library's button sends, on her level. */
    @Before
    public void openGrammar() throws Exception {
        app = ProgramHost.startAs("seed-token-anna-1001");
        Shadows.shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(GrammarActivity_.class,
                GrammarActivity_.intent(app).level(app.getCurrentIsland()).get()).setup();
        grammar = screen.get();
        levels = grammar.findViewById(R.id.viewPager);
        // The level's page lists its three grammar lessons.
        ProgramHost.waitUntil("the level's grammar lessons", 15000, () -> lessonRows(levelPage()).size() >= 3);
    }

    /** The lesson rows (named, not placeholders) shown within the view. */
    private static List<LessonListItemView> lessonRows(View view) {
        List<LessonListItemView> rows = new ArrayList<>();
        if (view instanceof LessonListItemView && view.isShown()
                && ((TextView) view.findViewById(R.id.lessonTitle)).getText().length() > 0) {
            rows.add((LessonListItemView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(lessonRows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    /** Whether a shown text view in the view's tree reads the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String title(LessonListItemView row) {
        return ((TextView) row.findViewById(R.id.lessonTitle)).getText().toString();
    }

    private View levelPage() {
        androidx.fragment.app.Fragment page = ((FragmentPagerItemAdapter) levels.getAdapter()).getPage(levels.getCurrentItem());
        return page == null ? null : page.getView();
    }

    /** Taps the tab that reads the label, as a finger would, and waits for its level's lessons. */
    private View openTab(String label, int lessons) throws Exception {
        SmartTabLayout tabs = grammar.findViewById(R.id.smartTabLayout);
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            if (((TextView) tabs.getTabAt(i)).getText().toString().equals(label)) {
                ProgramHost.tap(tabs.getTabAt(i));
                // The pager turns to the tab's page as the window is drawn.
                android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(levels.getRootView().getWidth(), levels.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                ProgramHost.waitUntil(label + "'s lessons", 15000, () -> {
                    Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                    levels.getRootView().draw(new android.graphics.Canvas(frame));
                    return levelPage() != null && lessonRows(levelPage()).size() == lessons && levelPage().getLeft() == levels.getScrollX();
                });
                return levelPage();
            }
        }
        throw new AssertionError("no tab " + label);
    }

    private LessonListItemView row(View list, String title) {
        for (LessonListItemView row : lessonRows(list)) {
            if (title(row).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void oneTabPerLevelListsTheLevelsLessons() throws Exception {
        assertEquals(LanguageChooserUtils.getIslandCount(app.getLearnedLanguageCode()), levels.getAdapter().getCount());
        assertEquals(app.getCurrentIsland(), levels.getCurrentItem());
        assertEquals(3, lessonRows(levelPage()).size());
        // anna is on island 2 (data.json); its tab is named by the level it holds.
        assertEquals("Island 2", ((TextView) ((SmartTabLayout) grammar.findViewById(R.id.smartTabLayout)).getTabAt(levels.getCurrentItem())).getText().toString());
    }

    @Test
    public void searchFindsTheLessonsOfEveryLevelByName() throws Exception {
        ProgramHost.tap(grammar.findViewById(R.id.searchIcon));
        EditText search = grammar.findViewById(R.id.searchText);
        // The field takes the title's place in the bar, with its hint, and is tapped to type.
        ProgramHost.tap(search);
        assertEquals("Search lessons", search.getHint().toString());
        ProgramHost.savePng(grammar, new java.io.File("target/screens/grammar-search.png"));
        // Both simple tenses are lessons of level 3, while the screen shows level 2.
        search.setText("egyszerű");
        View results = grammar.findViewById(R.id.searchResultContainer);
        ProgramHost.waitUntil("the search results", 15000, () -> lessonRows(results).size() == 2);
        assertEquals(View.GONE, grammar.findViewById(R.id.searchEmptyView).getVisibility());
        assertTrue(shows(results, "Island 3"));

        // No lesson by that name: the screen says so, the level's page faded out with its container.
        search.setText("xyz");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(levels.getRootView().getWidth(), levels.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        ProgramHost.waitUntil("no results", 5000, () -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            levels.getRootView().draw(new android.graphics.Canvas(frame));
            return shows(grammar.findViewById(R.id.searchEmptyView), "No lessons found.") && !levels.isShown();
        });
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(!shows(levels.getRootView(), "No grammar lessons on this level."));
        ProgramHost.savePng(grammar, new java.io.File("target/screens/grammar-search-empty.png"));

        // Closed, the search gives the screen back its tabs.
        ProgramHost.tap(grammar.findViewById(R.id.closeIcon));
        ProgramHost.waitUntil("the tabs back", 5000, () -> grammar.findViewById(R.id.smartTabLayout).getTranslationY() == 0);
        ProgramHost.savePng(grammar, new java.io.File("target/screens/grammar-search-closed.png"));
        openTab("Island 3", 2);
    }

    @Test
    public void aLessonRowOpensTheLessonAndALockedOneOffersPro() throws Exception {
        // The tab of level 3 holds its lessons; the present simple opens, with room for its exercise under the progress bar.
        ProgramHost.tap(row(openTab("Island 3", 2), "Egyszerű jelen idő").findViewById(R.id.root));
        Intent lesson = Shadows.shadowOf(grammar).getNextStartedActivity();
        assertEquals(ContentActivity_.class.getName(), lesson.getComponent().getClassName());
        assertEquals(5101, lesson.getIntExtra("id", 0));
        assertEquals(LessonType.GRAMMAR, lesson.getSerializableExtra("lessonType"));
        ContentActivity_ content = Robolectric.buildActivity(ContentActivity_.class, lesson).setup().get();
        ProgramHost.waitUntil("the lesson's exercise", 15000, () -> content.getmAdapter() != null);
        View pager = content.findViewById(R.id.pager);
        ProgramHost.waitUntil("the exercise's room", 5000, () -> pager.getHeight() > content.findViewById(R.id.contentProgressBar).getHeight());

        // Back from the lesson, the past simple is a Pro lesson, and anna has no Pro.
        screen.pause().resume();
        ProgramHost.tap(row(levelPage(), "Egyszerű múlt idő").findViewById(R.id.root));
        ViewGroup shop = grammar.findViewById(R.id.shopContainer);
        ProgramHost.waitUntil("the Pro offer", 5000, () -> shop.getChildCount() > 0
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The offer shows over the grammar screen, which keeps its lessons in view.
        assertTrue(ProgramHost.describe(grammar).contains("Egyszerű múlt idő") && levels.getHeight() > 0);
        assertNull(Shadows.shadowOf(grammar).getNextStartedActivity());
        // The offer names its price once the store has given it.
        TextView finePrint = ShadowDialog.getLatestDialog().findViewById(R.id.nextButtonInfoLabelText);
        ProgramHost.waitUntil("the offer's price", 5000, () -> finePrint.isShown() && finePrint.getText().toString().matches(".*\\d+[.,]\\d\\d.*"));
    }

    @Test
    public void aLevelThatFailsToLoadOffersARetry() throws Exception {
        // The server has no grammar of level 1, the page before anna's: its request fails as she swipes to it.
        int shown = levels.getCurrentItem();
        ProgramHost.drag(levels, 200, 0);
        ProgramHost.frames(levels.getRootView(), 60);
        assertEquals(shown - 1, levels.getCurrentItem());
        ProgramHost.waitUntil("the error dialog", 15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.retryButton).getVisibility());
    }
}
