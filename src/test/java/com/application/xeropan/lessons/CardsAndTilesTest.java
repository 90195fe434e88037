/*
 * A test plays one thematic lesson twice, once with the card wrong and once with the sentence
 * wrong, and checks each exercise's status and the points the server adds. chooseCard finds the
 * card whose text matches the word and checks it. buildSentence waits for the tile page, taps free
 * bottom tiles in the given order, then checks. evaluation goes on to the result page and returns
 * its description. Pages are drawn to images along the way through LessonPages.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.fragments.TestType2;
import com.application.xeropan.tests.fragments.TestType4;
import com.application.xeropan.tests.view.TestType4ItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Lesson 211 ("Breakfast", thematic "Food and drink" on the second island): three cards to choose
 * from, then a sentence built from word tiles with its audio; each marked right or wrong, on to the
 * lesson's evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsAndTilesTest {

    /**
     * Shared by the helpers, which draw the current lesson's pages through it.
     */
    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void audioPlays() {
        // Every media source reports a 1000 ms length and no preparation delay, so the sentence's
        // audio can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Goes on to the evaluation and gives what it shows once the server's result is there. */
    static String evaluation(ContentActivity_ activity, String name) throws Exception {
        // "/2" matches any score out of two, so the wait ends whatever the score is.
        LessonPages.next(activity);
        LessonPages.frames(activity, "the evaluation's score", () -> ProgramHost.describe(activity).contains("/2"));
        LessonPages.draw(activity, name);
        return ProgramHost.describe(activity);
    }

    /** Taps the card that reads the word, then Check, and draws the page. */
    private TestFragment.TestStatus chooseCard(TestType2 cards, String word) throws Exception {
        // textView1 is the fallback: a word on neither other card picks the first card. If both
        // other cards matched, the later one would win.
        int card = R.id.textView1;
        for (int text : new int[] {R.id.textView2, R.id.textView3}) {
            if (((android.widget.TextView) cards.getView().findViewById(text)).getText().toString().equals(word)) {
                card = text;
            }
        }
        // LessonRunTest.answer taps the card, then the page's Check, and gives back the status.
        TestFragment.TestStatus status = LessonRunTest.answer(cards, card, R.id.check);
        LessonPages.draw(activity, "TestType2-" + word);
        return status;
    }

    /** Taps the bottom tiles of the words in the order given, then Check, and draws the page. */
    private TestFragment.TestStatus buildSentence(TestType4 tiles, String... words) throws Exception {
        ViewGroup bottom = tiles.getView().findViewById(R.id.bottomLinearLayout);
        // A one-element array, so the lambdas can count the frames they are polled.
        int[] frame = {0};
        // ++frame > 60 first holds on the 61st poll, so about 61 frames pass while the page
        // settles.
        LessonPages.frames(activity, "the page read", () -> ++frame[0] > 60);
        LessonPages.draw(activity, "TestType4-tiles");
        for (String word : words) {
            for (int i = 0; i < bottom.getChildCount(); i++) {
                TestType4ItemView tile = ((ViewGroup) bottom.getChildAt(i)).findViewById(R.id.testType4ItemView);
                // Tiles already moved up are not visible, so a repeated word takes the next free
                // tile of that text.
                if (tile.getTitle().equals(word) && tile.getVisibility() == View.VISIBLE) {
                    ProgramHost.tap(tile);
                    // After each tap the counter restarts and about 31 frames pass, letting the
                    // tile finish its move.
                    frame[0] = 0;
                    LessonPages.frames(activity, "the tile moved up", () -> ++frame[0] > 30);
                    break;
                }
            }
        }
        LessonPages.draw(activity, "TestType4-built-" + words[0]);
        ProgramHost.tap(tiles.getView().findViewById(R.id.check));
        LessonPages.draw(activity, "TestType4-" + words[0]);
        // Read after Check has run.
        return tiles.getStatus();
    }

    @Test
    public void theCardAndTheSentenceAreMarkedRightOrWrongAndTheServerKeepsTheScore() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        // Taken before either run; both later point checks are offsets from this value.
        int points = app.getCurrentUser().getPoints();
        // Opens lesson 21 from the "thematic_food" list, row 1.
        activity = LessonPages.fromList(21, "thematic_food", 1);
        assertEquals(TestFragment.TestStatus.CORRECT, chooseCard(LessonPages.nextUntil(activity, TestType2.class, page -> { }), "toast"));
        // The tile exercise is the page right after the cards.
        Fragment tiles = LessonPages.next(activity);
        // Marked wrong, and then the right sentence is shown.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, buildSentence((TestType4) tiles, "tea", "hot", "drink", "I"));
        // The result panel's toggle closes the correction and opens it again; its title and toggle stay in sight.
        View panel = tiles.getView().findViewById(R.id.testCorrectionView);
        // The first tap closes the correction and the second reopens it; the state string also
        // serves as the assertion's message.
        for (String state : new String[] {"closed", "reopened"}) {
            ProgramHost.tap(panel.findViewById(R.id.collapseExpandClickTrap));
            LessonPages.draw(activity, "result-panel-" + state);
            android.widget.TextView answer = panel.findViewById(R.id.correctAnswerTextView);
            // The answer counts as visible only when it is in view and at least one line tall,
            // which must hold only in the reopened state.
            assertEquals(state, state.equals("reopened"), ProgramHost.inView(answer) && answer.getHeight() >= answer.getLineHeight());
            assertTrue(ProgramHost.inView(panel.findViewById(R.id.title)) && ProgramHost.inView(panel.findViewById(R.id.expandCollapseIcon)));
        }
        String screen = evaluation(activity, "evaluation-211-first");
        assertTrue(screen, screen.contains("1/2"));
        // The first run adds 10 points: with p before, the user now has p + 10.
        assertEquals(points + 10, app.getCurrentUser().getPoints());

        // The second run reopens the same lesson from the list, so a fresh activity replaces the
        // first.
        activity = LessonPages.fromList(21, "thematic_food", 1);
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, chooseCard(LessonPages.nextUntil(activity, TestType2.class, page -> { }), "steak"));
        assertEquals(TestFragment.TestStatus.CORRECT, buildSentence((TestType4) LessonPages.next(activity), "I", "drink", "hot", "tea"));
        screen = evaluation(activity, "evaluation-211-second");
        assertTrue(screen, screen.contains("1/2"));
        // Points add up across runs: p + 10 after the first, p + 20 after the second, each run
        // scoring 1/2.
        assertEquals(points + 20, app.getCurrentUser().getPoints());
    }
}
