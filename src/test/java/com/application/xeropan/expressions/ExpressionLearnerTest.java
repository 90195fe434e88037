/*
 * Exercises the expression learner screen against one server shared by the class. openLearner
 * signs a seeded user in, builds the learner from the intent the library sends, and waits for its
 * counters. openCategory and shownList reach the visible tab's list inside the details fragment.
 * tapRow and openCards follow a tapped row into the word card pager. The card and playing helpers
 * then check which page is shown and whether its audio plays. The last tests start a practice from
 * a tab's button and build ContentActivity_ from the started intent. The practice is answered in
 * full, and the learner's counters are then checked to have moved from passive to active.
 */
package com.application.xeropan.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.fragments.ExpressionLearnerDetailsFragment;
import com.application.xeropan.fragments.ExpressionListFragment;
import com.application.xeropan.WordCardTutorialActivity_;
import com.application.xeropan.ContentActivity_;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.adapters.TestFragmentAdapter;
import com.application.xeropan.tests.fragments.TestType16;
import com.application.xeropan.adapters.ExpressionRecyclerAdapter;
import com.application.xeropan.activities.WordCardPagerActivity_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.utils.expressions.ExpressionDataHolder;
import com.application.xeropan.views.ExpressionCategoryListItemView;
import com.application.xeropan.views.ExpressionDetailsView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The library's expression learner button lists the user's expressions by category, counted active and passive;
 * a category pages in its expressions, a tapped one opens on its word card and is played, the cards page on, the
 * tutorial shows once; a tab's expressions are practised and the result sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressionLearnerTest {

    /**
     * Assigned by openLearner, so every test must call it first.
     */
    private XeropanApplication app;
    private ExpressionLearnerActivity_ learner;
    /**
     * Kept so a test can pause and resume the learner later, which makes it reload its counts.
     */
    private ActivityController<ExpressionLearnerActivity_> learnerScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** The launcher signs the user in; then the learner opens with the intent the library's button sends. */
    private void openLearner(String token) throws Exception {
        // ProgramHost.startAs signs the token's user in and returns the application.
        app = ProgramHost.startAs(token);
        // Takes the launcher's started intent off the application's queue without building it; the
        // learner is built directly below.
        Shadows.shadowOf(app).getNextStartedActivity();
        learnerScreen = Robolectric.buildActivity(ExpressionLearnerActivity_.class,
                ExpressionLearnerActivity_.intent(app).get()).setup();
        learner = learnerScreen.get();
        TextView active = learner.findViewById(R.id.activeExpressionCounter);
        try {
            // Waits until the active counter has any text; the description printed in finally
            // shows the screen even when the wait times out.
            ProgramHost.waitUntil("the expression counts", 15000, () -> active.getText().length() > 0);
        } finally {
            System.out.println(ProgramHost.describe(learner));
        }
    }

    /** Taps the category named, and gives the list of the tab its details open on. */
    private ExpressionListFragment openCategory(String name) throws Exception {
        RecyclerView categories = learner.findViewById(R.id.categoryRecyclerView);
        // Only laid-out children are scanned, and ones not yet bound to a model are skipped; a
        // category not yet on screen leads to another poll.
        ProgramHost.waitUntil("the category " + name, 15000, () -> {
            for (int i = 0; i < categories.getChildCount(); i++) {
                View item = categories.getChildAt(i);
                if (((ExpressionCategoryListItemView) item).getModel() != null && name.equals(((ExpressionCategoryListItemView) item).getModel().getName())) {
                    // Below the counts, the user scrolls to the category.
                    item.requestRectangleOnScreen(new android.graphics.Rect(0, 0, item.getWidth(), item.getHeight()), true);
                    ProgramHost.tap(item);
                    return true;
                }
            }
            return false;
        });
        return shownList();
    }

    /**
     * Waits first for the details fragment to be in the container with its view created. It then
     * waits for a child page that is an ExpressionListFragment with a view and whose user-visible
     * hint marks it as the shown tab. If several pages qualify, the last one found is returned.
     */
    private ExpressionListFragment shownList() throws Exception {
        ExpressionLearnerDetailsFragment[] details = new ExpressionLearnerDetailsFragment[1];
        ProgramHost.waitUntil("the category's details", 15000, () -> {
            Fragment shown = learner.getSupportFragmentManager().findFragmentById(R.id.expressionLearnerContainer);
            details[0] = shown instanceof ExpressionLearnerDetailsFragment ? (ExpressionLearnerDetailsFragment) shown : null;
            return details[0] != null && details[0].getView() != null;
        });
        ExpressionListFragment[] list = new ExpressionListFragment[1];
        ProgramHost.waitUntil("the tab's list", 15000, () -> {
            for (Fragment page : details[0].getChildFragmentManager().getFragments()) {
                if (page instanceof ExpressionListFragment && page.getView() != null && page.getUserVisibleHint()) {
                    list[0] = (ExpressionListFragment) page;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static RecyclerView rows(ExpressionListFragment list) {
        return list.getView().findViewById(R.id.expressionsRecycleView);
    }

    /**
     * Gives null while the row at that position is not laid out, which lets the callers use it as
     * a wait condition after a scroll.
     */
    private static String text(RecyclerView rows, int position) {
        View row = rows.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void solvedLessonsGiveTheExpressionsByCategory() throws Exception {
        openLearner("seed-token-anna-1001");
        RecyclerView categories = learner.findViewById(R.id.categoryRecyclerView);
        // Anna's solved lessons with expressions are of two thematics, greetings and family.
        assertEquals(2, categories.getAdapter().getItemCount());
        // The tip closed by its OK, the count of all expressions shows inside its ring.
        ProgramHost.tap(learner.findViewById(R.id.tooltipContainer).findViewById(R.id.buttonContainer));
        // 60 frames are run on the decor view so the ring and counters are drawn before the
        // screenshot.
        ProgramHost.frames(learner.getWindow().getDecorView(), 60);
        ProgramHost.savePng(learner, new java.io.File("target/screens/expression-learner.png"));
        // Lessons 111, 112 and 121 solved with three stars give 1 + 1 + 16 active expressions; 113 with two stars four passive ones.
        assertEquals("18", ((TextView) learner.findViewById(R.id.activeExpressionCounter)).getText().toString());
        assertEquals("4", ((TextView) learner.findViewById(R.id.passiveExpressionCounter)).getText().toString());
    }

    @Test
    public void aCategoryListsItsExpressionsAndPagesInMore() throws Exception {
        openLearner("seed-token-anna-1001");
        ExpressionListFragment list = openCategory("Család");
        RecyclerView rows = rows(list);
        // The list holds placeholder content until the first real row, the alphabetically first
        // expression, appears.
        ProgramHost.waitUntil("the first page of rows", 15000, () -> "aunt".equals(text(rows, 0)));
        // 15 a page: the first page and a spinner row; scrolled to its end, the list asks for the second page.
        assertEquals(16, rows.getAdapter().getItemCount());
        rows.scrollToPosition(15);
        // After the second page arrives the count is still 16, and position 15, which held the
        // spinner, now shows wife: 15 + 1 expressions and no spinner row left.
        ProgramHost.waitUntil("the second page", 15000, () -> rows.getAdapter().getItemCount() == 16 && "wife".equals(text(rows, 15)));
        rows.scrollToPosition(0);
        ProgramHost.frames(learner.getWindow().getDecorView(), 30);
        ProgramHost.savePng(learner, new java.io.File("target/screens/expression-category.png"));
        // The title bar's back arrow leads back to the categories.
        ProgramHost.tap(learner.findViewById(R.id.titleBar).findViewById(R.id.back));
        // Back on the categories, the container holds no fragment and the category list is shown
        // again.
        ProgramHost.waitUntil("the categories", 15000, () -> learner.getSupportFragmentManager().findFragmentById(R.id.expressionLearnerContainer) == null
                && learner.findViewById(R.id.categoryRecyclerView).isShown());
    }

    /** Taps the row at the position; gives the intent of the card it opens. */
    private Intent tapRow(RecyclerView rows, int position) throws Exception {
        // Waits until the adapter has a row beyond the position and its first item is no longer a
        // skeleton placeholder, so the tap hits real data.
        ProgramHost.waitUntil("the rows", 15000, () -> rows.getAdapter().getItemCount() > position
                && !((ExpressionRecyclerAdapter) rows.getAdapter()).provideItems().get(0).isSkeleton());
        rows.scrollToPosition(position);
        ProgramHost.waitUntil("the row", 15000, () -> text(rows, position) != null);
        ProgramHost.tap(rows.getLayoutManager().findViewByPosition(position).findViewById(R.id.root));
        // The intent is read from the learner's shadow, so the card screen is not started here; it
        // is null when the tap started nothing.
        return Shadows.shadowOf(learner).getNextStartedActivity();
    }

    private static WordCardPagerActivity_ openCards(Intent intent) throws Exception {
        // Robolectric's media player plays every source for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WordCardPagerActivity_ cards = Robolectric.buildActivity(WordCardPagerActivity_.class, intent).setup().get();
        // Advances the main looper by a second so the card's delayed start, including its
        // playback, can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return cards;
    }

    private static ExpressionDetailsView card(WordCardPagerActivity_ cards, int position) {
        // A ViewPager2's first child is its inner RecyclerView; its holder is null for a page not
        // laid out.
        RecyclerView pages = (RecyclerView) ((ViewPager2) cards.findViewById(R.id.viewPager)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ExpressionDetailsView) holder.itemView;
    }

    private static boolean playing(WordCardPagerActivity_ cards, int position) {
        // Reads the expression at the position from the static list ExpressionDataHolder holds and
        // asks the audio manager whether its audio is playing.
        ExpressionDTO expression = ExpressionDataHolder.getExpressions().get(position);
        return XAudioManager_.getInstance_(cards).isPlaying(expression.getAudio());
    }

    @Test
    public void aTappedExpressionOpensOnItsCardAndIsPlayed() throws Exception {
        openLearner("seed-token-anna-1001");
        // Alphabetically: aunt, baby, brother, ...
        Intent intent = tapRow(rows(openCategory("Család")), 2);
        assertEquals(WordCardPagerActivity_.class.getName(), intent.getComponent().getClassName());
        WordCardPagerActivity_ cards = openCards(intent);
        ViewPager2 pager = cards.findViewById(R.id.viewPager);
        // The pager opens on the tapped row's position, 2, rather than on the first card.
        assertEquals(2, pager.getCurrentItem());
        ProgramHost.waitUntil("the card", 15000, () -> card(cards, 2) != null);
        String shown = ProgramHost.describe(cards);
        // The word and its meaning, each shown once.
        assertEquals(shown, 1, shown.split("\\bbrother\\b", -1).length - 1);
        assertEquals(shown, 1, shown.split("fiútestvér", -1).length - 1);
        // Playback is polled for up to 30 seconds rather than checked at once.
        ProgramHost.waitUntil("the expression's sound", 30000, () -> playing(cards, 2));
        ProgramHost.savePng(cards, new java.io.File("target/screens/word-card.png"));
        ProgramHost.tap(cards.findViewById(R.id.closeButton));
        assertTrue(cards.isFinishing());
    }

    @Test
    public void wordCardsPageOnFromTheChosenOneAndTheTutorialShowsOnce() throws Exception {
        openLearner("seed-token-anna-1001");
        RecyclerView rows = rows(openCategory("Család"));
        WordCardPagerActivity_ cards = openCards(tapRow(rows, 2));
        ViewPager2 pager = cards.findViewById(R.id.viewPager);
        // Left on its first card, the pager shows how to swipe after five seconds, once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five seconds of looper time pass on the first card before the tutorial is expected among
        // the started activities.
        ProgramHost.waitUntil("the tutorial", 5000, () -> Shadows.shadowOf(cards).peekNextStartedActivity() != null);
        assertEquals(WordCardTutorialActivity_.class.getName(), Shadows.shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // A swipe to the left brings the next card, which plays.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 15f);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The drag settled on the next card, from position 2 to 3.
        assertEquals(3, pager.getCurrentItem());
        ProgramHost.waitUntil("the next card's sound", 30000, () -> playing(cards, 3));
        assertTrue(ProgramHost.describe(cards).contains("cousin"));

        // The same row is opened a second time; six seconds pass with no tutorial started, so it
        // shows only once.
        WordCardPagerActivity_ again = openCards(tapRow(rows, 2));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(null, Shadows.shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aWordCardClosedAtOnceClosesCleanly() throws Exception {
        openLearner("seed-token-anna-1001");
        Intent intent = tapRow(rows(openCategory("Család")), 2);
        // Set here because this test builds the pager itself instead of using openCards.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Only set up, with no looper idling, so the close button is tapped before the card's
        // delayed start has run.
        ActivityController<WordCardPagerActivity_> controller = Robolectric.buildActivity(WordCardPagerActivity_.class, intent).setup();
        // Closed before the card has started playing on its own.
        ProgramHost.tap(controller.get().findViewById(R.id.closeButton));
        assertTrue(controller.get().isFinishing());
        // The finished activity is also taken through pause, stop and destroy, so its teardown
        // runs while nothing has played.
        controller.pause().stop().destroy();
    }

    /** The tab's practice button, once the tab's counts have come. */
    private View practiseButton() throws Exception {
        // The button sits in the details fragment, the parent of the shown list, not in the list's
        // own view.
        View button = shownList().getParentFragment().getView().findViewById(R.id.startLessonButton).findViewById(R.id.uxButtonRoot);
        ProgramHost.waitUntil("the tab's counts", 15000, button::isEnabled);
        return button;
    }

    @Test
    public void aCategorysExpressionsArePractisedWithTheirPictures() throws Exception {
        openLearner("seed-token-anna-1001");
        ExpressionListFragment list = openCategory("Család");
        ProgramHost.waitUntil("the rows", 15000, () -> "aunt".equals(text(rows(list), 0)));
        ProgramHost.tap(practiseButton());
        ProgramHost.waitUntil("the practice", 15000, () -> Shadows.shadowOf(learner).peekNextStartedActivity() != null);
        Intent practice = Shadows.shadowOf(learner).getNextStartedActivity();
        // The practice lesson travels as a serializable extra; its expressions give the ids the
        // tests are checked against.
        LessonDTO lesson = (LessonDTO) practice.getSerializableExtra("lesson");
        ContentActivity_ content = Robolectric.buildActivity(ContentActivity_.class, practice).setup().get();
        // The pager's adapter is null until the practice has loaded.
        ProgramHost.waitUntil("the practice's pages", 15000, () -> content.getmAdapter() != null);
        // Past the word cards, the first test asks the meaning of the category's first expression, its picture beside.
        Fragment cards = content.getmAdapter().getItem(0);
        ProgramHost.waitUntil("the word cards", 15000, () -> cards.getView() != null);
        com.application.xeropan.lessons.LessonPages.next(content);
        TestType16 first = (TestType16) content.getmAdapter().getItem(1);
        ProgramHost.waitUntil("the first test", 15000, () -> first.getView() != null
                && first.getTest().getId() == lesson.getExpressions().get(0).getId());
        // The expression's picture comes from the address the server gives.
        android.widget.ImageView picture = first.getView().findViewById(R.id.image);
        // The pager turns to the test as the window is drawn; the picture is on screen.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
        ProgramHost.waitUntil("the test's picture", 15000, () -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            content.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
            return picture.getGlobalVisibleRect(new android.graphics.Rect()) && picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        });
        ProgramHost.savePng(content, new java.io.File("target/screens/expression-practice.png"));
    }

    @Test
    public void practisingThePassiveExpressionsSendsTheResultThatMakesThemActive() throws Exception {
        // Lena solved her lessons with fewer than three stars: her expressions are passive.
        openLearner("seed-token-lena-1003");
        // Both counts are read before the practice, so the checks at the end can compare against
        // them.
        int passive = Integer.parseInt(((TextView) learner.findViewById(R.id.passiveExpressionCounter)).getText().toString());
        int active = Integer.parseInt(((TextView) learner.findViewById(R.id.activeExpressionCounter)).getText().toString());
        // The first child of the passive container opens the passive expressions.
        ProgramHost.tap(((ViewGroup) learner.findViewById(R.id.passiveExpressionsContainer)).getChildAt(0));
        ProgramHost.tap(practiseButton());
        ProgramHost.waitUntil("the practice", 15000, () -> Shadows.shadowOf(learner).peekNextStartedActivity() != null);
        Intent practice = Shadows.shadowOf(learner).getNextStartedActivity();
        assertEquals(ContentActivity_.class.getName(), practice.getComponent().getClassName());
        LessonDTO lesson = (LessonDTO) practice.getSerializableExtra("lesson");
        assertEquals(LessonType.EXPRESSION_EXERCISE, lesson.getLessonType());
        // One test an expression, five at most.
        int tests = lesson.getExpressionTests().size();
        // One test an expression, at most five: with 4 passive expressions there are 4 tests, with
        // 7 there are 5.
        assertEquals(Math.min(5, passive), tests);

        // All answered right and the result sent, those expressions become active.
        ContentActivity_ content = Robolectric.buildActivity(ContentActivity_.class, practice).setup().get();
        ProgramHost.waitUntil("the practice's pages", 15000, () -> content.getmAdapter() != null);
        TestFragmentAdapter pages = content.getmAdapter();
        ViewPager pager = content.findViewById(R.id.pager);
        // Every TestType16 page is shown without animation, answered with its first correct
        // option, then checked. A second of looper time passes between steps, so each tap is
        // handled before the next.
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof TestType16) {
                pager.setCurrentItem(i, false);
                TestType16 test = (TestType16) pages.getItem(i);
                ProgramHost.waitUntil("the test", 15000, () -> test.getView() != null);
                int right = 0;
                while (!test.getTest().getTestOptions().get(right).isCorrect()) {
                    right++;
                }
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // The option's index picks its view: 0 is text01 and 3 is text04.
                ProgramHost.tap(test.getView().findViewById(new int[] {R.id.text01, R.id.text02, R.id.text03, R.id.text04}[right]));
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                ProgramHost.tap(test.getView().findViewById(R.id.checker));
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                ProgramHost.savePng(content, new java.io.File("target/screens/expression-practice-checked-" + i + ".png"));
                assertEquals(TestFragment.TestStatus.CORRECT, test.getStatus());
            }
        }
        // The last page is the evaluation; it is polled in 100 ms steps until the evaluated result
        // exists.
        pager.setCurrentItem(pages.getCount() - 1, false);
        ProgramHost.waitUntil("the evaluation", 15000, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return content.getEvaluatedLessonResult() != null;
        });
        // All answers right gives three stars.
        assertEquals(3, content.getEvaluatedLessonResult().getStars());
        // The practice's evaluation shows the answers right and the expressions practised.
        String practised = lesson.getExpressions().get(0).getExpression();
        // The evaluation shows tests/tests, for example 4/4, together with the first practised
        // expression.
        ProgramHost.waitUntil("the evaluation's sections", 15000, () -> ProgramHost.describe(content).contains(tests + "/" + tests)
                && ProgramHost.describe(content).contains(practised));
        // Back on the learner, which reloads its counts.
        learnerScreen.pause().resume();
        TextView activeCounter = learner.findViewById(R.id.activeExpressionCounter);
        // The practised expressions move from passive to active: with 3 active, 4 passive and 4
        // tests, the counters must read 7 and 0.
        ProgramHost.waitUntil("the new counts", 15000, () -> String.valueOf(active + tests).equals(activeCounter.getText().toString()));
        assertEquals(String.valueOf(passive - tests), ((TextView) learner.findViewById(R.id.passiveExpressionCounter)).getText().toString());
    }
}
