/*
 * Answers lesson exercises inside ContentActivity_ under Robolectric and checks how each exercise
 * grades the answer. Most tests sign in, open lesson 113 from row 3 of the lesson list with
 * LessonPages.fromList, and walk the pager with showPage to the wanted exercise type. There they
 * call answer, which taps an option and then Check with reading pauses between, and returns the
 * fragment's TestStatus. The activity field holds the lesson the current test built, which
 * showPage walks; the server is started once for the class. Other tests cover the prompt to solve
 * the previous lesson first, the level test page after a wrong answer, a lesson the server lacks
 * and a lesson of a second thematic.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.tests.EnableAdaptiveTestsFragment;
import com.application.xeropan.tests.fragments.TestType14;
import com.application.xeropan.tests.fragments.TestType16;
import com.application.xeropan.tests.fragments.TestType7;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lesson opened the way the island opens it (LessonManager.startLesson: lessonType, id, title):
 * its exercises check the answers by their own rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonRunTest {

    /**
     * Set by each test before showPage is used, since showPage walks this lesson.
     */
    private ContentActivity_ activity;

    /**
     * Runs once before any test, since each one signs in and loads its lesson from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** Opens lesson 113 ("Nice to meet you") from its row in the lesson list. */
    private void open113() throws Exception {
        // Signs in before the list is built, so the list and the lesson are loaded for that user.
        ProgramHost.startAs("seed-token-anna-1001");
        // Row 3 is lesson 113, after the header and lessons 111 and 112.
        activity = LessonPages.fromList(3);
    }

    /** Goes on by the pages' own "Next" to the exercise of the type, the exercises before it answered. */
    private <T extends Fragment> T showPage(Class<T> type) throws Exception {
        // Only TestType16 pages met on the way are answered; every other page is passed with its
        // own Next.
        return LessonPages.nextUntil(activity, type, page -> {
            if (page instanceof TestType16) {
                try {
                    answer((TestFragment) page, R.id.text01, R.id.checker);
                } catch (Exception e) {
                    // The pass is a Consumer, which cannot throw checked exceptions, so a failure
                    // is rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            }
        });
    }

    /**
     * Reads the page for two seconds, taps the option, waits for Check to come in, taps it (each
     * where it is drawn), and draws the page as it then shows.
     */
    static TestFragment.TestStatus answer(TestFragment test, int option, int check) throws Exception {
        // read[0] counts simulated milliseconds, 16 for each frame.
        long[] read = {0};
        // 2000 / 16 = 125 polls before the option is tapped.
        LessonPages.frames(test.getActivity(), "the page read", () -> (read[0] += 16) >= 2000);
        ProgramHost.tap(test.getView().findViewById(option));
        // 50 more polls bring the count from 2000 to 2800 ms, giving Check time to come in.
        LessonPages.frames(test.getActivity(), "Check shown", () -> (read[0] += 16) >= 2800);
        ProgramHost.tap(test.getView().findViewById(check));
        // The page is drawn after Check so the saved PNG shows the graded state.
        LessonPages.draw(test.getActivity(), test.getClass().getSimpleName() + "-checked");
        return test.getStatus();
    }

    @Test
    public void theRightMeaningIsMarkedRight() throws Exception {
        open113();
        TestType16 meaning = showPage(TestType16.class);
        LessonPages.draw(activity, "TestType16-113");
        // The two-line answer stands beside its neighbour; after Check it is whole above the result panel, the picture still of a real size.
        assertEquals(meaning.getView().findViewById(R.id.rippleView3).getTop(), meaning.getView().findViewById(R.id.rippleView4).getTop());
        assertEquals(TestFragment.TestStatus.CORRECT, answer(meaning, R.id.text04, R.id.checker));
        LessonPages.draw(activity, "TestType16-checked-113");
        // The TextSwitcher's current view is the TextView actually shown.
        android.widget.TextView two = (android.widget.TextView) ((android.widget.TextSwitcher) meaning.getView().findViewById(R.id.text04)).getCurrentView();
        assertEquals(2, two.getLineCount());
        // The text's laid-out height plus its top and bottom padding must fit inside the view, so
        // neither line is cut off.
        assertTrue(two.getLayout().getHeight() + two.getTotalPaddingTop() + two.getTotalPaddingBottom() <= two.getHeight());
        // The answer is checked for visibility with the result panel passed to ProgramHost.inView,
        // which tells whether the panel hides it.
        assertTrue(ProgramHost.inView(two, meaning.getView().findViewById(R.id.testCorrectionView)));
        android.view.View picture = meaning.getView().findViewById(R.id.image);
        // The picture must be on screen and at least 16 pixels tall after Check.
        assertTrue(ProgramHost.inView(picture) && picture.getHeight() >= 16);
    }

    @Test
    public void aWrongMeaningIsMarkedWrong() throws Exception {
        open113();
        // Marked wrong, and then the right answer is shown.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, answer(showPage(TestType16.class), R.id.text02, R.id.checker));
    }

    @Test
    public void thePictureOfTheShownWordIsMarkedRightAndAnotherWrong() throws Exception {
        open113();
        TestType14 pictures = showPage(TestType14.class);
        // image04 is the right picture for the shown word.
        assertEquals(TestFragment.TestStatus.CORRECT, answer(pictures, R.id.image04, R.id.checker));
        // A second run of the lesson is opened, so the wrong picture is picked on a fresh,
        // unanswered exercise.
        open113();
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, answer(showPage(TestType14.class), R.id.image01, R.id.checker));
    }

    /**
     * dora has not solved lesson 112, so lesson 113 asks first; she starts it anyway. Her A/B settings
     * offer the level test after a wrong answer, and its button takes her on to the missed exercise.
     */
    @Test
    public void aWrongAnswerBringsTheLevelTestPageWhoseButtonGoesOn() throws Exception {
        // This user has not solved lesson 112, so tapping lesson 113 brings up a popup first
        // instead of starting the lesson.
        ProgramHost.startAs("seed-token-dora-1004");
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class, LessonListActivity_.intent(XeropanApplication_.getInstance())
                .id(11).illustrationName("thematic_greetings").get()).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // Both conditions are needed: the adapter is null until the rows arrive, and the holder is
        // null until the row is laid out.
        LessonPages.frames(list, "the lesson's row", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(3) != null);
        // tapRow taps again if the list swallowed a tap, until the popup is showing.
        LessonPages.tapRow(list, 3, "the popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ProgramHost.savePng(popup, new java.io.File("target/screens/solve-previous-lessons.png"));
        // The popup's next button starts the lesson anyway.
        ProgramHost.tap(popup.findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        Intent lesson = null;
        // Recorded starts that are not the lesson are taken off and skipped until the lesson's own
        // intent is found; the loop's work is all in its condition.
        while ((lesson = Shadows.shadowOf(list).getNextStartedActivity()) != null && !lesson.getComponent().getClassName().equals(ContentActivity_.class.getName())) {
        }
        activity = Robolectric.buildActivity(ContentActivity_.class, lesson).setup().visible().get();
        // text02 is the wrong meaning; the wrong answer is what brings the level test offer later.
        answer(showPage(TestType16.class), R.id.text02, R.id.checker);
        // Past the last exercise the lesson adds the level test's page and turns to it.
        TestType14 last = LessonPages.nextUntil(activity, TestType14.class, page -> { });
        answer(last, R.id.image04, R.id.checker);
        ProgramHost.tap(last.getView().findViewById(R.id.next));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The page must be current in the adapter and its view's left edge must equal the pager's
        // scroll position, so it has fully turned in.
        LessonPages.frames(activity, "the level test's page", () -> activity.getmAdapter().getItem(pager.getCurrentItem()) instanceof EnableAdaptiveTestsFragment
                && activity.getmAdapter().getItem(pager.getCurrentItem()).getView().getLeft() == pager.getScrollX());
        EnableAdaptiveTestsFragment adaptive = (EnableAdaptiveTestsFragment) activity.getmAdapter().getItem(pager.getCurrentItem());
        LessonPages.draw(activity, "EnableAdaptiveTestsFragment");
        // The level test page's start button is tapped on its uxButtonRoot, the part that takes
        // the touch.
        ProgramHost.tap(adaptive.getView().findViewById(R.id.startTestButton).findViewById(R.id.uxButtonRoot));
        // The button leads back to a TestType16, the exercise answered wrongly.
        LessonPages.frames(activity, "the missed exercise again", () -> activity.getmAdapter().getItem(pager.getCurrentItem()) instanceof TestType16);
    }

    @Test
    public void aLessonTheServerLacksShowsTheRetryDialog() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // Id 999 is a lesson the server does not have; the screen is set up without being made
        // visible, because only the dialog is awaited.
        activity = Robolectric.buildActivity(ContentActivity_.class,
                ContentActivity_.intent(XeropanApplication_.getInstance()).lessonType(LessonType.LESSON).id(999).title("?").get())
                .setup().get();
        // Only a dialog that is showing counts, so the error path has fully run.
        ProgramHost.waitUntil("the error dialog", 15000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        // A null adapter means no pages were built for the missing lesson.
        assertEquals(null, activity.getmAdapter());
    }

    /** Lesson 121 (the family's first), listed on the island, opens from its row on its first exercise. */
    @Test
    public void aListedLessonOpensOnItsFirstExercise() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // Thematic 12 with "thematic_family", row 1: its first lesson, right after the header.
        activity = LessonPages.fromList(12, "thematic_family", 1);
        // Each page before the first TestType7 is passed with its own Next, without answering.
        LessonPages.nextUntil(activity, TestType7.class, page -> { });
        LessonPages.draw(activity, "lesson-121");
    }
}
