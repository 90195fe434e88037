/*
 * Runs four exercise types through the app against a local server that is started once per class,
 * with the same seeded learner signed in again before every test. open walks from a lesson row to
 * the first page of the wanted type and stores the activity that choose, listen and evaluation
 * then share. The web view runs no script in these tests. Instead, choose plays the page's side of
 * the bridge by calling the fragment's methods in the order the script would. After each tap it
 * waits for the javascript: URL that the app loads in response. Each test reads the user's points
 * before its scored run and compares them after the evaluation, where every right test adds 10.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.fragments.TestType15;
import com.application.xeropan.tests.fragments.TestType16;
import com.application.xeropan.tests.fragments.TestType20;
import com.application.xeropan.tests.fragments.TestType30;
import com.application.xeropan.views.input.InputView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The exercises of anna's island (lessons of data.json's Food and drink and Shopping): four buttons
 * beside a page (type 15), translation to English (type 18), word cards as a lesson page (type 20)
 * and typing what was heard (type 30), each opened from its lesson row and ended in the lesson's
 * evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MoreExercisesTest.ShadowSpeedMediaPlayer.class)
public class MoreExercisesTest {

    /** Robolectric's player with the playback settings a device's has (its own gives none), as the listening test sets the speed. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Each call returns a new PlaybackParams with default values, so a change made to one
         * returned object is not kept for the next call.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    /**
     * Replaced on every open, so evaluation and the screenshots always use the lesson that was
     * opened most recently.
     */
    private ContentActivity_ activity;
    /**
     * Set before each test and read for the user's points around a scored run.
     */
    private XeropanApplication app;

    /**
     * Runs once before any test, so the server is already up when the per-test sign-in happens.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void startProgram() throws Exception {
        // Signs in again for every test, and each test takes its own starting points, so one
        // test's gains never leak into another's assertions.
        app = ProgramHost.startAs("seed-token-anna-1001");
    }

    /** Opens the lesson from its row and goes on by the pages' "Next" to the page of the type. */
    private <T extends Fragment> T open(int thematic, String picture, int row, Class<T> type) throws Exception {
        // Opens the lesson from the thematic number, its picture name and the row.
        activity = LessonPages.fromList(thematic, picture, row);
        // The empty consumer lets every page passed on the way go by untouched.
        T page = LessonPages.nextUntil(activity, type, each -> { });
        // Lets the page's opening animations finish before the caller starts tapping it.
        pass(1000);
        return page;
    }

    /** "Ordering dinner" (lesson 213): the buttons beside a page, then a translation to English. */
    private TestType15 openDinner() throws Exception {
        // The first type 15 page reached in thematic 21, row 3, is the dinner page.
        return open(21, "thematic_food", 3, TestType15.class);
    }

    private static void pass(long millis) {
        // Advances the main looper's clock, running every posted or delayed task that falls due
        // within the span; work on other threads does not move.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void loaded(WebView page, String script) throws Exception {
        // Waits up to 15000 ms for the app to ask the page to run the script. Only the last loaded
        // URL is compared, so a later load replaces the call being waited for.
        ProgramHost.waitUntil(script, 15000, () -> {
            String url = Shadows.shadowOf(page).getLastLoadedUrl();
            // A prefix match lets a call with arguments be matched by its start, as in choose,
            // whose setTestTag wait leaves the closing parenthesis off.
            return url != null && url.startsWith("javascript:" + script);
        });
    }

    /** Goes on from the lesson's last exercise to its evaluation and gives the score it shows. */
    private String evaluation(String lesson) throws Exception {
        // Advances past the lesson's last page to the evaluation.
        LessonPages.next(activity);
        // The pattern only matches a single digit on each side of the slash, such as 2/2, which is
        // enough for these lessons.
        LessonPages.frames(activity, "the evaluation's score", () -> ProgramHost.describe(activity).matches("(?s).*\\d/\\d.*"));
        // Saves a screenshot named after the lesson, for example evaluation-213-wrong.
        LessonPages.draw(activity, "evaluation-" + lesson);
        return ProgramHost.describe(activity);
    }

    /**
     * Taps the button of the choice beside the page and checks it; the test plays the page's script
     * (test15.js: the web view runs none here), calling the page's side of the bridge as it does:
     * the gap [[right|...]] of the test's text, its choices on the buttons in alphabetical order.
     */
    private TestFragment.TestStatus choose(TestType15 test, String choice) throws Exception {
        WebView page = test.getView().findViewById(R.id.webView);
        // The first option inside the gap is the right answer. For [[b|a|c]], options stays b, a,
        // c and the sorted buttons read a, b, c, so b is on button 2.
        Matcher gap = Pattern.compile("\\[\\[(.*?)]]").matcher(test.getTest().getText());
        assertTrue(gap.find());
        List<String> options = Arrays.asList(gap.group(1).split("\\|"));
        List<String> choices = new ArrayList<>(options);
        Collections.sort(choices);
        // The page has loaded: the app starts its script.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        // Seeing this URL proves that the page-finished callback reached the app's start-up call.
        loaded(page, "mehet()");
        // Makes the bridge calls that the script makes at start: one gap, none filled, the web
        // view shown, and tag 1 carrying the choices joined by semicolons.
        test.setGapsCount(1);
        test.setFilledGaps(0);
        test.showWebView();
        test.setTags(1, String.join(";", choices));
        pass(500);
        // Gives a 1-based button number. The choice must be one of the options, because indexOf's
        // -1 would become index -1 in the lookup below and throw.
        int button = choices.indexOf(choice) + 1;
        View chosen = test.getView().findViewById(new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4}[button - 1]);
        ProgramHost.tap(chosen);
        // Tapping a button makes the app send the chosen text to gap 1.
        loaded(page, "setTestTag(1, \"" + choice + "\"");
        // Plays the script's reply to the fill: the gap counts as filled and the tag listener is
        // set, which the check depends on.
        test.setFilledGaps(1);
        test.setTestTagListener();
        pass(1000);
        LessonPages.draw(activity, "TestType15-chosen-" + button);
        ProgramHost.tap(test.getView().findViewById(R.id.checker));
        // Check makes the app ask the page to check gap 1.
        loaded(page, "checkTest(1)");
        // The choice is right only when it equals the first option of the gap, whatever button it
        // sits on.
        boolean right = choice.equals(options.get(0));
        test.setResult(right);
        // Passes the chosen and the right button numbers, both 1-based, as the script reports
        // them.
        test.setTestResult(right, button, choices.indexOf(options.get(0)) + 1);
        if (!right) {
            // A wrong choice: the page puts the right one in the gap and hands back its text.
            loaded(page, "correctionTest()");
            test.showCorrectionPopup(gap.replaceFirst(options.get(0)).replaceAll("<br/>", " ").replaceAll("<[^>]*>", ""));
        }
        pass(1000);
        LessonPages.draw(activity, "TestType15-checked-" + right);
        // The result's panel leaves the chosen button in sight.
        assertTrue(ProgramHost.inView(chosen, test.getView().findViewById(R.id.testCorrectionView)));
        // The fragment's status after the result, which is one of CORRECT or INCORRECT_NO_FIXED in
        // the calls below.
        return test.getStatus();
    }

    @Test
    public void theButtonBesideThePageFillsItsGapRightOrWrong() throws Exception {
        // The wrong run is never finished to its evaluation; the next choose opens the lesson
        // afresh.
        assertEquals(TestFragment.TestStatus.INCORRECT_NO_FIXED, choose(openDinner(), "the fish"));
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("I'd like the soup, please."));
        // Points are read after the wrong run, so the +20 below counts only the second run's two
        // right tests.
        int points = app.getCurrentUser().getPoints();
        assertEquals(TestFragment.TestStatus.CORRECT, choose(openDinner(), "the soup"));
        // Then the translation to English: "a számla" is the bill.
        TestType16 translation = (TestType16) LessonPages.next(activity);
        assertEquals(TestFragment.TestStatus.CORRECT, LessonRunTest.answer(translation, R.id.text02, R.id.checker));
        // Two right tests out of two give 2/2, which is 2 × 10 points.
        screen = evaluation("213");
        assertTrue(screen, screen.contains("2/2"));
        assertEquals(points + 20, app.getCurrentUser().getPoints());
    }

    @Test
    public void aWrongEnglishWordIsMarkedWrongAndShowsTheRightOne() throws Exception {
        int points = app.getCurrentUser().getPoints();
        // The buttons page is answered right, and the points were already read, so the +10 below
        // comes from that page alone.
        choose(openDinner(), "the soup");
        TestType16 translation = (TestType16) LessonPages.next(activity);
        // The question is in anna's language, the buttons in English.
        assertEquals("a számla", ((TextView) ((android.widget.TextSwitcher) translation.getView().findViewById(R.id.question)).getCurrentView()).getText().toString());
        // Check with nothing chosen leaves the page unchecked.
        ProgramHost.tap(translation.getView().findViewById(R.id.checker));
        LessonPages.draw(activity, "TestType16-nothing-checked");
        // With nothing chosen the status stays NO_CHECKED, so the page can still be answered.
        assertEquals(TestFragment.TestStatus.NO_CHECKED, translation.getStatus());
        // The fourth option is a wrong one here. The translation page reports INCORRECT_FIXED,
        // while the buttons page reports INCORRECT_NO_FIXED.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, LessonRunTest.answer(translation, R.id.text04, R.id.checker));
        String screen = evaluation("213-wrong");
        assertTrue(screen, screen.contains("1/2"));
        // One right test out of two gives 1/2 and 10 points.
        assertEquals(points + 10, app.getCurrentUser().getPoints());
    }

    @Test
    public void wordCardsAreALessonPageThatGoesOnByItsNext() throws Exception {
        int points = app.getCurrentUser().getPoints();
        // "How much is it?" (lesson 221): its words on cards, then their translation.
        TestType20 cards = open(22, "thematic_shopping", 1, TestType20.class);
        // Waits frame by frame until the cards' text is on screen, so the screenshot shows them
        // drawn.
        LessonPages.frames(activity, "the cards", () -> ProgramHost.describe(activity).contains("How much is it?"));
        LessonPages.draw(activity, "TestType20-first");
        TestType16 translation = (TestType16) LessonPages.next(activity);
        // The third option is the right translation for this lesson's question.
        assertEquals(TestFragment.TestStatus.CORRECT, LessonRunTest.answer(translation, R.id.text03, R.id.checker));
        // The cards send no result: the lesson's one test is right.
        String screen = evaluation("221");
        assertTrue(screen, screen.contains("1/1"));
        // Only the translation is scored, so 1/1 is worth 10 points.
        assertEquals(points + 10, app.getCurrentUser().getPoints());
    }

    /** Plays the sentence at both speeds, types what was heard into the input and checks it by the view (Check, or "I can't listen now"). */
    private TestFragment.TestStatus listen(TestType30 test, String heard, int check, List<DataSource> played) throws Exception {
        // Each play makes the shadow player ask the media info provider for its source, so both
        // taps add the same address to played.
        ProgramHost.tap(test.getView().findViewById(R.id.playButton));
        ProgramHost.tap(test.getView().findViewById(R.id.slowPlayButton));
        String address = "http://" + URI.create(System.getProperty("xeropan.api")).getAuthority() + "/stub/pages/shirt.wav";
        assertEquals(Arrays.asList(DataSource.toDataSource(address), DataSource.toDataSource(address)), played);
        // Check with nothing typed does nothing.
        ProgramHost.tap(test.getView().findViewById(R.id.checker));
        pass(1000);
        // An empty input keeps NO_CHECKED, so the same page can still be typed into and checked.
        assertEquals(TestFragment.TestStatus.NO_CHECKED, test.getStatus());
        InputView input = test.getView().findViewById(R.id.messageInputLayout);
        ProgramHost.tap(input.getEditText());
        input.getEditText().setText(heard);
        pass(500);
        // The typed text's length tells the runs' screenshots apart: the wrong sentence has 21
        // characters and the right one 23.
        LessonPages.draw(activity, "TestType30-typed-" + heard.length());
        // check is either the Check button or the can't-listen button; both check what was typed.
        ProgramHost.tap(test.getView().findViewById(check));
        pass(1500);
        LessonPages.draw(activity, "TestType30-checked-" + heard.length());
        // The typed sentence stands above the result's panel.
        assertTrue(ProgramHost.inView(input.getEditText(), test.getView().findViewById(R.id.testCorrectionView)));
        return test.getStatus();
    }

    @Test
    public void theHeardSentenceIsRightTypedAndWrongWithOtherWords() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Records every source the app plays and reports a 1000 ms clip with no preparation delay,
        // so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // "Clothes and sizes" (lesson 222); what was typed is checked when the learner can't listen now, too.
        assertEquals(TestFragment.TestStatus.INCORRECT_NO_FIXED, listen(open(22, "thematic_shopping", 2, TestType30.class), "This skirt is too big",
                R.id.canNotHearCta, played));
        String screen = ProgramHost.describe(activity);
        // The correction panel shows the heard sentence in full.
        assertTrue(screen, screen.contains("This shirt is too small."));
        // Points are taken after the wrong run, so the +10 below counts only the right run.
        int points = app.getCurrentUser().getPoints();
        // Emptied so that the second listen sees only its own two plays.
        played.clear();
        assertEquals(TestFragment.TestStatus.CORRECT, listen(open(22, "thematic_shopping", 2, TestType30.class), "This shirt is too small", R.id.checker, played));
        screen = evaluation("222");
        assertTrue(screen, screen.contains("1/1"));
        assertEquals(points + 10, app.getCurrentUser().getPoints());
    }
}
