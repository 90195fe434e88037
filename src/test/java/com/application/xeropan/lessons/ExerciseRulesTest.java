package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.fragments.TestType1;
import com.application.xeropan.tests.fragments.TestType19;
import com.application.xeropan.tests.fragments.TestType27;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.fragments.TestType7;
import com.application.xeropan.tests.fragments.TestType7_;
import com.application.xeropan.tests.view.TestType1Item;
import com.application.xeropan.tests.view.TestType7TextView;
import com.application.xeropan.views.input.InputView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The exercises that take more than a tap on a choice, each checking the answer by its own rule:
 * matching pairs, spelling a word from its letters, and saying an expression to the device's
 * recognizer (the one Robolectric gives, with a recognition service installed). Native graphics,
 * so that the letter tiles measure their text as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseRulesTest {

    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void startProgram() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
    }

    /** Opens the lesson from its row and goes on by the pages' "Next" to the exercise of the type, the exercises before it answered right. */
    private <T extends Fragment> T open(int row, Class<T> type) throws Exception {
        activity = LessonPages.fromList(row);
        T fragment = LessonPages.nextUntil(activity, type, page -> {
            try {
                if (page instanceof TestType1) {
                    match((TestType1) page, true);
                } else if (page instanceof TestType7) {
                    spell((TestType7) page, "ell");
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        pass(1000);
        return fragment;
    }

    /** Lets the clock run on, for the animations that move the tiles. */
    private static void pass(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view where it is drawn and lets its animation run. */
    private static void tap(View view) {
        ProgramHost.tap(view);
        pass(1000);
    }

    /** Taps the page's Check and draws the page as it then shows. */
    private TestFragment.TestStatus check(TestFragment test, long millis) throws Exception {
        tap(test.getView().findViewById(R.id.check));
        pass(millis);
        LessonPages.draw(activity, test.getClass().getSimpleName() + "-checked");
        return test.getStatus();
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Moves the mates up in the order of the prompts (or each one place off), then checks. */
    private TestFragment.TestStatus match(TestType1 test, boolean right) throws Exception {
        ViewGroup upper = test.getView().findViewById(R.id.upperLinearLayout);
        ViewGroup lower = test.getView().findViewById(R.id.lowerLinearLayout);
        List<Integer> prompts = new ArrayList<>();
        for (int i = 0; i < upper.getChildCount(); i++) {
            prompts.add(((TestType1Item) ((ViewGroup) upper.getChildAt(i)).getChildAt(0)).getOrder());
        }
        if (!right) {
            Collections.rotate(prompts, 1);
        }
        for (int prompt : prompts) {
            for (TestType1Item mate : all(lower, TestType1Item.class)) {
                if (mate.getOrder() == prompt + 1) {
                    tap(mate);
                    break;
                }
            }
        }
        return check(test, 1000);
    }

    @Test
    public void pairsMatchWhenEachMateSitsByItsPrompt() throws Exception {
        assertEquals(TestFragment.TestStatus.CORRECT, match(open(1, TestType1.class), true));
        // A wrong pairing is marked wrong and then shows the right pairs.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, match(open(1, TestType1.class), false));
    }

    @Test
    public void solvedPairsStayOnTheirPageAsItTurnsAway() throws Exception {
        TestType1 pairs = open(1, TestType1.class);
        assertEquals(TestFragment.TestStatus.CORRECT, match(pairs, true));
        ViewGroup upper = pairs.getView().findViewById(R.id.upperLinearLayout);
        ViewGroup lower = pairs.getView().findViewById(R.id.lowerLinearLayout);
        int prompts = upper.getChildCount();
        int places = lower.getChildCount();
        int mates = all(upper, TestType1Item.class).size();
        assertTrue(prompts > 0 && mates >= prompts);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        int at = pager.getCurrentItem();
        ProgramHost.tap(pairs.getView().findViewById(R.id.next));
        LessonPages.frames(activity, "the page turned", () -> pager.getCurrentItem() == at + 1);
        ProgramHost.savePng(activity, new java.io.File("target/screens/TestType1-turned.png"));
        // The page just left (seen sliding out) still holds the prompts with their mates.
        assertEquals(prompts, upper.getChildCount());
        assertEquals(places, lower.getChildCount());
        assertEquals(mates, all(upper, TestType1Item.class).size());
    }

    /** Taps the letters of the word into the free places, in the given order, then checks. */
    private TestFragment.TestStatus spell(TestType7 test, String letters) throws Exception {
        ViewGroup lower = test.getView().findViewById(R.id.bottomLinearLayout);
        for (char letter : letters.toCharArray()) {
            for (TestType7TextView tile : all(lower, TestType7TextView.class)) {
                if (tile.getText().toString().equals(String.valueOf(letter))) {
                    tap(tile);
                    break;
                }
            }
        }
        return check(test, 2000);
    }

    @Test
    public void aWordIsSpeltRightOnlyLetterForLetter() throws Exception {
        // "hello" starts with its first and last letter in place; e, l, l fill the places between.
        assertEquals(TestFragment.TestStatus.CORRECT, spell(open(1, TestType7.class), "ell"));
        // A misspelt word is marked wrong and then shows the right spelling.
        assertEquals(TestFragment.TestStatus.INCORRECT_FIXED, spell(open(1, TestType7.class), "lel"));
    }

    /** Opens the lesson with its spelling page, not yet built, asking for the word, and goes on to that page, the pairs before it matched. */
    private TestType7 spellingPageFor(String word) throws Exception {
        activity = LessonPages.fromList(1);
        LessonPages.current(activity);
        for (int i = 0; i < activity.getmAdapter().getCount(); i++) {
            if (activity.getmAdapter().getItem(i) instanceof TestType7) {
                TestType7 page = (TestType7) activity.getmAdapter().getItem(i);
                assertTrue(page.getView() == null);
                ((TestDTO) page.getArguments().getSerializable(TestType7_.TEST_ARG)).getExpression().setExpression(word);
            }
        }
        TestType7 test = LessonPages.nextUntil(activity, TestType7.class, page -> {
            try {
                if (page instanceof TestType1) {
                    match((TestType1) page, true);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        pass(1000);
        return test;
    }

    @Test
    public void aWordEndingInACurlyApostropheIsSpeltRight() throws Exception {
        // A plural possessive: "dogs’", its last tile s’.
        TestType7 test = spellingPageFor("dogs\u2019");
        ViewGroup lower = test.getView().findViewById(R.id.bottomLinearLayout);
        for (String letter : new String[] {"o", "g", "s"}) {
            tap(all(lower, TestType7TextView.class).stream().filter(tile -> tile.getText().toString().startsWith(letter)).findFirst().get());
        }
        assertEquals(TestFragment.TestStatus.CORRECT, check(test, 2000));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aLongWordWhoseFirstLetterToPlaceLandsInTheSecondRowIsSpelt() throws Exception {
        // 19 letters: a, b, c and the final x, y stand in place. The shuffle here moves each
        // letter one place on, which puts the x to place after d ... p, in the second row. A
        // phone's density: on the default screen, tiles twelve to a row are too narrow for a letter.
        Field random = Collections.class.getDeclaredField("r");
        random.setAccessible(true);
        Object before = random.get(null);
        random.set(null, new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        try {
            assertEquals(TestFragment.TestStatus.CORRECT, spell(spellingPageFor("abcxdefghijklmnopxy"), "xdefghijklmnop"));
        } finally {
            random.set(null, before);
        }
    }

    /**
     * Types the answer into the gap and checks it; the test plays the page's script (the web view
     * runs none here), calling the page's side of the bridge as the script does.
     */
    private TestFragment.TestStatus fillTheGap(TestType27 test, String answer) throws Exception {
        test.setGapsCount(1);
        test.setTags(1, "", "");
        test.loadAnswerToInput("1");
        pass(500);
        ((InputView) test.getView().findViewById(R.id.messageInputLayout)).getEditText().setText(answer);
        tap(test.getView().findViewById(R.id.nextBtn));
        test.setFilledGaps(1);
        test.setTestTagListener();
        pass(500);
        tap(test.getView().findViewById(R.id.checker));
        // The check runs on a timer; its end is the colours it sends the page, which hands back
        // whether every gap is right.
        ProgramHost.waitUntil("the check", 15000, () -> {
            String url = Shadows.shadowOf((WebView) test.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            return url != null && url.startsWith("javascript:setTagColorsAfterEvaluation");
        });
        String colours = Shadows.shadowOf((WebView) test.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        test.setTestResult(!colours.contains("false"), 0, 0);
        pass(500);
        LessonPages.draw(activity, "TestType27-checked");
        return test.getStatus();
    }

    @Test
    public void aGapTakesItsAnswerOrAnAlternativeButNothingElse() throws Exception {
        assertEquals(TestFragment.TestStatus.CORRECT, fillTheGap(open(1, TestType27.class), "is"));
        // The lesson's last exercise: its result goes to the server with the others, all three right.
        LessonPages.next(activity);
        LessonPages.frames(activity, "the evaluation's score", () -> ProgramHost.describe(activity).contains("/3"));
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("3/3"));
        assertEquals(TestFragment.TestStatus.CORRECT, fillTheGap(open(1, TestType27.class), "'s"));
        assertEquals(TestFragment.TestStatus.INCORRECT_NO_FIXED, fillTheGap(open(1, TestType27.class), "are"));
    }

    /** Taps the mic where it is drawn, lets the device's recognizer hear the words and gives the verdict shown. */
    private String say(TestType19 test, String words) throws Exception {
        View checked = test.getView().findViewById(R.id.checkerContainer);
        ProgramHost.tap(test.getView().findViewById(R.id.micBackgroundActive));
        ProgramHost.waitUntil("the recognizer listening", 15000, () -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        LessonPages.frames(activity, "the verdict", () -> checked.getVisibility() == View.VISIBLE && checked.getTranslationY() == 0);
        TextView verdict = test.getView().findViewById(R.id.correctnessCheckerText);
        assertTrue(ProgramHost.inView(verdict));
        LessonPages.draw(activity, "TestType19-" + words.replace(' ', '-'));
        return verdict.getText().toString();
    }

    @Test
    public void theSpokenExpressionIsHeardRightAndOtherWordsWrong() throws Exception {
        android.app.Application app = XeropanApplication_.getInstance();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.recognizer", "com.example.recognizer.Service");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        TestType19 test = open(2, TestType19.class);
        LessonPages.draw(activity, "TestType19-mic");
        assertEquals(app.getString(R.string.pronunciation_lesson_incorrect_checker_title), say(test, "my game is"));
        // Retry brings the mic back for another go.
        ProgramHost.tap(test.getView().findViewById(R.id.incorrectRetryButton));
        View checked = test.getView().findViewById(R.id.checkerContainer);
        LessonPages.frames(activity, "the mic again", () -> checked.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.pronunciation_lesson_correct_checker_title), say(test, "My name is"));
        // The lesson's only exercise: its checker's Next ends in the evaluation, the XP in view.
        LessonPages.next(activity);
        LessonPages.frames(activity, "the evaluation's XP", () -> ProgramHost.describe(activity).contains("XP collected"));
        View xp = activity.findViewById(R.id.collectedXp);
        LessonPages.frames(activity, "the XP in view", () -> ProgramHost.inView(xp, activity.findViewById(R.id.doneButton)));
        LessonPages.draw(activity, "evaluation-112");
    }
}
