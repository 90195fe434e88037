package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.models.tests.FillTheGapItem;
import com.application.xeropan.fragments.evaluation.BaseEvaluationFragment;
import com.application.xeropan.tests.fragments.BaseFillTheGapChoosingFragment;
import com.application.xeropan.tests.fragments.FillTheGapParentFragment;
import com.application.xeropan.tests.fragments.TestType21;
import com.application.xeropan.tests.fragments.TestType23;
import com.application.xeropan.tests.fragments.TestType27;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.views.input.InputView;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fill-the-gap pages of the family thematic's lessons, opened from their rows: choosing the
 * word for the gap (types 5 and 21-26, lesson 122) and typing it (types 28 and 29, lesson 123),
 * each page answered by taps and checked, on to the lesson's evaluation. The web view runs no
 * script here: the test plays the page's script (assets/js/test5.js, test21.js, test23.js,
 * test27.js), answering each call the page makes to it through the page's side of the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillTheGapTest {

    private static final Pattern GAP = Pattern.compile("\\[\\[(.*?)]]");

    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** Opens the family thematic's lesson list (its header, then lessons 121, 122 and 123) and taps the lesson's row. */
    private void open(int row) throws Exception {
        activity = LessonPages.fromList(12, "thematic_family", row);
    }

    /** The last call the page made into its web view, once it starts with the call's name. */
    private String called(FillTheGapParentFragment page, String call) throws Exception {
        WebView web = page.getView().findViewById(R.id.webView);
        LessonPages.frames(activity, call, () -> {
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            return url != null && url.startsWith("javascript:" + call);
        });
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The sentence with each gap's right word, as the script's correction reads it. */
    private static String corrected(String text) {
        return GAP.matcher(text).replaceAll(gap -> gap.group(1).split("\\|")[0]);
    }

    /** The script's start on a page of one gap: the gap counted and selected, the page's choices handed over. */
    private static void startScript(FillTheGapParentFragment page, String choices, String selected) {
        page.setGapsCount(1);
        page.setFilledGaps(0);
        page.showWebView();
        page.setTags(1, choices, selected);
    }

    /** After Check: the script's result for a right or wrong gap, and for a wrong one its correction. */
    private TestFragment.TestStatus checkAndCorrect(FillTheGapParentFragment page, boolean right) throws Exception {
        if (!right) {
            called(page, "correctionTest(");
            page.showCorrectionPopup(corrected(page.getTest().getText()));
        }
        LessonPages.draw(activity, page.getClass().getSimpleName() + "-checked");
        return page.getStatus();
    }

    /** Reads the page, taps the choice, the script fills the gap, taps Check; the script tells the result. */
    private TestFragment.TestStatus choose(BaseFillTheGapChoosingFragment page, String word) throws Exception {
        Matcher gap = GAP.matcher(page.getTest().getText());
        assertTrue(gap.find());
        boolean placing = page instanceof TestType21;
        // test21.js hands over the gaps' right words, the others the gap's choices.
        startScript(page, gap.group(1).replace('|', ';'), placing ? "_____" : "");
        RecyclerView choices = page.getView().findViewById(R.id.recyclerView);
        View check = page.getView().findViewById(R.id.checker);
        LessonPages.frames(activity, "the choices", () -> choices.getAlpha() == 1f && choices.getChildCount() > 0 && check.getTranslationY() == 0);
        // Check with nothing chosen: it stays off, and the page checks nothing.
        ProgramHost.tap(check);
        LessonPages.draw(activity, page.getClass().getSimpleName() + "-choices");
        assertEquals(TestFragment.TestStatus.NO_CHECKED, page.getStatus());
        TestType5ListItem chosen = null;
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TestType5ListItem) choices.getChildAt(i)).getText().equals(word)) {
                chosen = (TestType5ListItem) choices.getChildAt(i);
            }
        }
        ProgramHost.tap(chosen);
        assertTrue(called(page, "setTestTag(").startsWith("javascript:setTestTag(1, \"" + word + "\""));
        page.setFilledGaps(1);
        page.setTestTagListener();
        LessonPages.frames(activity, "Check enabled", () -> check.findViewById(R.id.check).isEnabled());
        ProgramHost.tap(check);
        called(page, "checkTest(");
        boolean right = word.equals(gap.group(1).split("\\|")[0]);
        if (page instanceof TestType23) {
            ((TestType23) page).setEvaluatedAnswers(Boolean.toString(right));
        } else {
            page.setTestResult(right, right ? 0 : 1, 0);
        }
        return checkAndCorrect(page, right);
    }

    /** Taps the input, types the word, takes it to the gap by the OK button, taps Check; the script colours the gap and tells the result. */
    private TestFragment.TestStatus type(TestType27 page, String word) throws Exception {
        startScript(page, "", "");
        View check = page.getView().findViewById(R.id.checker);
        // OK with nothing typed: the gap stays empty, and Check does not come.
        ProgramHost.tap(page.getView().findViewById(R.id.nextBtn));
        assertEquals("javascript:setTestTag(1, \"_____\")", called(page, "setTestTag("));
        page.setFilledGaps(0);
        page.setTestTagListener();
        LessonPages.frames(activity, "the empty gap kept", () -> !check.isShown());
        LessonPages.draw(activity, page.getClass().getSimpleName() + "-empty");
        InputView input = page.getView().findViewById(R.id.messageInputLayout);
        ProgramHost.tap(input.getEditText());
        input.getEditText().onCreateInputConnection(new EditorInfo()).commitText(word, 1);
        LessonPages.draw(activity, page.getClass().getSimpleName() + "-typed");
        ProgramHost.tap(page.getView().findViewById(R.id.nextBtn));
        assertEquals("javascript:setTestTag(1, \"" + word + "\")", called(page, "setTestTag(1, \"" + word));
        page.setFilledGaps(1);
        page.setTestTagListener();
        LessonPages.frames(activity, "Check shown", () -> check.isShown() && check.findViewById(R.id.check).isEnabled());
        ProgramHost.tap(check);
        boolean right = !called(page, "setTagColorsAfterEvaluation(").contains("false");
        page.setTestResult(right, 0, 0);
        return checkAndCorrect(page, right);
    }

    /** The texts of the page's correction panel: its title and the sentence. */
    private static String texts(View view) {
        StringBuilder found = new StringBuilder();
        if (view instanceof android.widget.TextView && view.isShown()) {
            found.append(((android.widget.TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found.toString();
    }

    /**
     * Goes through the lesson's pages, answering each fill-the-gap page with its word, to the
     * evaluation's result; each page shows its result: right, or wrong with the sentence put right.
     */
    private void runLesson(String name, Map<Integer, String> words, int wrongType) throws Exception {
        Fragment page = LessonPages.current(activity);
        while (!(page instanceof BaseEvaluationFragment)) {
            if (page instanceof FillTheGapParentFragment) {
                FillTheGapParentFragment test = (FillTheGapParentFragment) page;
                int type = test.getTest().getTestType();
                String word = words.remove(type);
                TestFragment.TestStatus status = page instanceof TestType27 ? type((TestType27) page, word) : choose((BaseFillTheGapChoosingFragment) page, word);
                String shown = texts(page.getView().findViewById(R.id.testCorrectionView));
                assertEquals(shown, type == wrongType ? TestFragment.TestStatus.INCORRECT_NO_FIXED : TestFragment.TestStatus.CORRECT, status);
                assertTrue(shown, type != wrongType || shown.contains(corrected(test.getTest().getText())));
            }
            page = LessonPages.next(activity);
        }
        assertTrue(words.toString(), words.isEmpty());
        LessonPages.frames(activity, "the evaluation's result", () -> activity.getEvaluatedLessonResult() != null);
        LessonPages.draw(activity, "FillTheGap-evaluation-" + name);
    }

    @Test
    public void eachChosenWordIsMarkedAndTheLessonScored() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        int points = app.getCurrentUser().getPoints();
        open(2);
        Map<Integer, String> words = new LinkedHashMap<>();
        words.put(5, "brother");
        // A word of the list that belongs in no gap.
        words.put(21, "aunt");
        words.put(22, "brother");
        words.put(23, "Her");
        words.put(24, "are");
        words.put(25, "sister");
        words.put(26, "have");
        runLesson("122", words, 21);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("6/7"));
        assertEquals(points + 60, app.getCurrentUser().getPoints());
    }

    @Test
    public void aChosenWordWithQuotesReachesTheGapAsItReads() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        open(2);
        TestType21 page = LessonPages.nextUntil(activity, TestType21.class, passed -> {
            try {
                if (passed instanceof BaseFillTheGapChoosingFragment) {
                    choose((BaseFillTheGapChoosingFragment) passed, "brother");
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The list's word that belongs in no gap is a quoted one.
        List<FillTheGapItem> options = page.getTest().getFillTheGapsGraduationTestOptions();
        options.set(options.size() - 1, new Gson().fromJson("{\"answer\": \"\\\"aunt\\\"\", \"is_distract\": true}", FillTheGapItem.class));
        startScript(page, "sister", "_____");
        RecyclerView choices = page.getView().findViewById(R.id.recyclerView);
        LessonPages.frames(activity, "the choices", () -> choices.getAlpha() == 1f && choices.getChildCount() > 1);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((TestType5ListItem) choices.getChildAt(i)).getText().equals("\"aunt\"")) {
                ProgramHost.tap(choices.getChildAt(i));
            }
        }
        String filled = called(page, "setTestTag(");
        assertTrue(filled, filled.startsWith("javascript:setTestTag(1, \"\\\"aunt\\\"\", "));
    }

    @Test
    public void aTypedWordIsMarkedByItsTypesRule() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        int points = app.getCurrentUser().getPoints();
        open(3);
        Map<Integer, String> words = new LinkedHashMap<>();
        // One letter off: type 28 takes it, type 29 wants the word exactly.
        words.put(28, "grandmoter");
        words.put(29, "grandfater");
        runLesson("123", words, 29);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/2"));
        assertEquals(points + 10, app.getCurrentUser().getPoints());
    }
}
