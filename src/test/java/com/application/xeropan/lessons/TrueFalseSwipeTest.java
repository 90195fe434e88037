/*
 * Answers one lesson's two swipe exercises as a seeded learner, then checks its evaluation and
 * what the server kept. swipe drags the top card 140 px to one side and waits until another card
 * is on top. pass waits by counting 16 ms for each time its condition is evaluated. The first page
 * is answered with one right swipe and one wrong swipe, and the picture page with a right one, so
 * the lesson scores 1/2.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.fragments.TestType10;
import com.application.xeropan.tests.fragments.TestType3;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * True or false by swiping cards (lesson 131, "One to ten"): a card swiped right says true, left
 * says false; the statements' page (texts) and the picture's page (a word with its picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrueFalseSwipeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** Drags the page's top card aside where it is drawn (right: true), until it has left. */
    private static void swipe(TestFragment page, boolean right) throws Exception {
        // The top card is the frame's selected view.
        SwipeFlingAdapterView frame = page.getView().findViewById(R.id.frame);
        View card = frame.getSelectedView();
        // Positive is right (true) and negative is left (false).
        ProgramHost.drag(card, right ? 140 : -140, 0);
        // The wait ends once the frame has a different top card.
        LessonPages.frames(page.getActivity(), "the card gone", () -> frame.getSelectedView() != card);
    }

    /** Lets the page run for the time. */
    private static void pass(TestFragment page, long millis) throws Exception {
        long[] passed = {0};
        // For 2000 ms the condition turns true at its 125th evaluation, at exactly 2000.
        LessonPages.frames(page.getActivity(), "the time passed", () -> (passed[0] += 16) >= millis);
    }

    @Test
    public void swipedCardsAreMarkedRightOrWrongAndTheLessonIsScored() throws Exception {
        // lena is on the first island, whose Numbers thematic holds "One to ten" (data.json).
        XeropanApplication app = ProgramHost.startAs("seed-token-lena-1003");
        // Points before the lesson; the +10 below is measured from here.
        int points = app.getCurrentUser().getPoints();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the game screen the launcher started
        }
        // Row 1 of thematic 13 opens lesson 131.
        ContentActivity_ activity = LessonPages.fromList(13, "thematic_numbers", 1);
        TestType3 statements = LessonPages.nextUntil(activity, TestType3.class, page -> { });
        pass(statements, 2000);
        // The cards come shuffled: the first one is swiped to its truth, the second to the other side.
        TestOptionsDTO first = statements.getArrayAdapter().getItem(0);
        swipe(statements, first.isCorrect());
        // The adapter drops each swiped card. The second card is on top once one item is left and
        // it is not the first card.
        LessonPages.frames(activity, "the second card", () -> statements.getArrayAdapter().getCount() == 1
                && statements.getArrayAdapter().getItem(0) != first);
        pass(statements, 500);
        // Swiped against its own flag, so the second answer is wrong.
        swipe(statements, !statements.getArrayAdapter().getItem(0).isCorrect());
        LessonPages.frames(activity, "the result", () -> statements.getStatus() != TestFragment.TestStatus.NO_CHECKED);
        LessonPages.draw(activity, "TestType3-checked");
        // Marked wrong, and then the right answer is shown.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, statements.getStatus());
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("three = 3") && screen.contains("five = 8")
                && screen.contains("Correct") && screen.contains("Incorrect"));

        TestType10 picture = (TestType10) LessonPages.next(activity);
        pass(picture, 2000);
        // "three" with its picture is true.
        swipe(picture, true);
        LessonPages.frames(activity, "the result", () -> picture.getStatus() != TestFragment.TestStatus.NO_CHECKED);
        LessonPages.draw(activity, "TestType10-checked");
        // The single right swipe makes the picture page CORRECT.
        assertEquals(TestFragment.TestStatus.CORRECT, picture.getStatus());
        screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("three — drei"));

        Fragment evaluation = LessonPages.next(activity);
        // Waits until the evaluation has at least three child fragments, so its score is on screen
        // before it is read.
        LessonPages.frames(activity, "the evaluation's sections", () -> evaluation.getChildFragmentManager().getFragments().size() >= 3);
        assertTrue(evaluation instanceof CampaignLessonEvaluationFragment);
        screen = ProgramHost.describe(activity);
        // One right test out of two gives 1/2, which is 10 points and one stored star.
        assertTrue(screen, screen.contains("1/2"));
        // The server kept the one right test's XP and one star for the lesson.
        assertEquals(points + 10, app.getCurrentUser().getPoints());
        // Reads the stars the server stored for this learner and lesson 131.
        assertEquals(1, LessonPages.keptStars("seed-token-lena-1003", 131));
    }
}
