/*
 * Plays one lesson's two exercises twice with the same learner, first right then wrong and then
 * the reverse, and checks each evaluation's score and the points that add up on the server.
 * fillGaps fills the web page's gaps and calls the fragment's bridge methods the way the page's
 * script would. It waits on the javascript: URLs that the app loads, because the web view runs no
 * script. choose answers the video's question by the text of a button. Each run scores 1/2, so the
 * points rise by 10 and then by 20 from the start.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.fragments.TestType8;
import com.application.xeropan.tests.fragments.TestType9;
import com.application.xeropan.tests.view.TestType8Item;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * Lesson 212 ("In the café", thematic "Food and drink" on the second island): a web page whose gaps
 * take the page's three audios, then four choices under a video; each marked right or wrong, on to
 * the lesson's evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebAndVideoTest {

    /** The audios of the page's gaps in their order (lessons.json, test 21201). */
    private static final int[] GAPS = {21271, 21272, 21273};

    /**
     * Replaced at the start of each run and shared with fillGaps, choose and the evaluation.
     */
    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void audioPlays() {
        // Set before each test so that every audio source reports 1000 ms with no preparation
        // delay and can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Puts the page's audios into its gaps in the order given and checks. The web view runs no
     * script here: the test plays the page's script (test 21201's text), calling the page's side of
     * the bridge as the script does once the page has loaded, after each audio put into a gap, and
     * with the result of the check.
     */
    private TestFragment.TestStatus fillGaps(TestType8 page, int... order) throws Exception {
        WebView web = page.getView().findViewById(R.id.webView);
        // Acts out the page-finished callback; the app answers by asking the page for its start-up
        // call.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertEquals("javascript:mehetTestType8()", Shadows.shadowOf(web).getLastLoadedUrl());
        // The script's start-up replies: three gaps, an empty tag, the audio ids, then the web
        // view shown. A copy is passed, so GAPS itself is never handed to the page.
        page.setGapsCount(GAPS.length);
        page.setTags(0, "");
        page.addAudio(GAPS.clone());
        page.showWebView();
        LessonPages.draw(activity, "TestType8-audios");
        ViewGroup audios = page.getView().findViewById(R.id.audios);
        int filled = 0;
        // Takes the ids in the order given and finds the item for each one.
        for (int audio : order) {
            for (int i = 0; i < audios.getChildCount(); i++) {
                TestType8Item item = (TestType8Item) audios.getChildAt(i);
                if (item.getAudioId() == audio) {
                    // Taps again on every frame until the app sends the page an add call for gap 0
                    // with this audio id, so a tap made before the item can react is not lost.
                    LessonPages.frames(activity, "the audio to take", () -> {
                        ProgramHost.tap(item.findViewById(R.id.audio));
                        return Shadows.shadowOf(web).getLastLoadedUrl().matches("javascript:add\\(0,\"\\d\"," + audio + "\\)");
                    });
                    // The script's reply after each drop: one more gap counted as filled, and the
                    // audios enabled again for the next tap.
                    page.setFilledGaps(++filled);
                    page.setEnableAudio(true, "");
                }
            }
        }
        int[] frame = {0};
        // Waits 60 frames so the Check button is shown before it is tapped.
        LessonPages.frames(activity, "Check shown", () -> ++frame[0] > 60);
        ProgramHost.tap(page.getView().findViewById(R.id.check));
        assertEquals("javascript:checkTest()", Shadows.shadowOf(web).getLastLoadedUrl());
        // The result is right only when the ids came in exactly GAPS's order. For example, 21272,
        // 21271, 21273 is wrong.
        page.setTestResult(Arrays.equals(order, GAPS));
        LessonPages.draw(activity, "TestType8-" + (Arrays.equals(order, GAPS) ? "right" : "wrong"));
        if (!Arrays.equals(order, GAPS)) {
            // The right order is shown: the page's correctionTest puts each gap's audio into it, a tap on it plays it.
            assertEquals("javascript:correctionTest()", Shadows.shadowOf(web).getLastLoadedUrl());
            // The page data loaded into the web view holds a correctionTest function that calls
            // the bridge's playCorrectAudio.
            assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.matches("(?s).*function correctionTest\\(\\)\\{[^}]*android\\.playCorrectAudio\\(.*"));
        }
        return page.getStatus();
    }

    /** Taps the choice that reads the text, then Check, and draws the page. */
    private TestFragment.TestStatus choose(TestType9 video, String text) throws Exception {
        // Starts on button0 and is changed only when the text matches the label of buttons 1 to 3,
        // so any other text selects button0.
        int choice = R.id.button0;
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        int[] texts = {R.id.button1text, R.id.button2text, R.id.button3text};
        for (int i = 0; i < texts.length; i++) {
            if (((android.widget.TextView) video.getView().findViewById(texts[i])).getText().toString().equals(text)) {
                choice = buttons[i];
            }
        }
        LessonPages.draw(activity, "TestType9-choices");
        TestFragment.TestStatus status = LessonRunTest.answer(video, choice, R.id.check);
        // The chosen answer stays in sight above the result panel, in its colour.
        android.view.View chosen = video.getView().findViewById(choice);
        assertTrue(ProgramHost.inView(chosen, video.getView().findViewById(R.id.testCorrectionView)));
        // Expects the first colour on the chosen button when the answer is CORRECT, and the second
        // colour otherwise.
        assertTrue(ProgramHost.drawnIn(chosen, status == TestFragment.TestStatus.CORRECT ? 0xFF2E7D32 : 0xFFC62828));
        LessonPages.draw(activity, "TestType9-" + text);
        return status;
    }

    @Test
    public void theGapsAndTheVideosAnswerAreMarkedRightOrWrongAndTheServerKeepsTheScore() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        // Points before both runs; the second run's check is 20 above this.
        int points = app.getCurrentUser().getPoints();
        activity = LessonPages.fromList(21, "thematic_food", 2);
        // The gaps in the right order, and then a wrong video answer, give 1/2.
        assertEquals(TestFragment.TestStatus.CORRECT, fillGaps(LessonPages.nextUntil(activity, TestType8.class, page -> { }), GAPS));
        // Marked wrong, and then the right answer is shown.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, choose((TestType9) LessonPages.next(activity), "a cup of tea"));
        String screen = CardsAndTilesTest.evaluation(activity, "evaluation-212-first");
        assertTrue(screen, screen.contains("1/2"));
        assertEquals(points + 10, app.getCurrentUser().getPoints());

        // The lesson is opened again from its row for the second run.
        activity = LessonPages.fromList(21, "thematic_food", 2);
        // The first two audios swapped make the gaps wrong, and the right video answer makes the
        // run 1/2 again.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, fillGaps(LessonPages.nextUntil(activity, TestType8.class, page -> { }), 21272, 21271, 21273));
        assertEquals(TestFragment.TestStatus.CORRECT, choose((TestType9) LessonPages.next(activity), "a cup of coffee"));
        screen = CardsAndTilesTest.evaluation(activity, "evaluation-212-second");
        assertTrue(screen, screen.contains("1/2"));
        // Each run's one right test added 10 points, 20 in all.
        assertEquals(points + 20, app.getCurrentUser().getPoints());
    }
}
