/*
 * Runs lessons to their evaluation page under Robolectric, then checks what the evaluation shows
 * and what the server counted. Most tests log in a seeded user and build a ContentActivity_ from
 * an intent: one made directly, or one started by the lesson list, the game screen or the debug
 * screen. They answer through LessonRunTest.answer and step with LessonPages.next.
 * answerAndEvaluate handles lesson 113's two tests, and evaluate handles any lesson whose tests
 * are types 16 and 14. The activity field holds the lesson's activity, which the later describe
 * and frames calls read. The checks compare the user's points before and after, the score shown
 * (such as "1/2"), and the evaluation's section fragments in order.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.TestTestActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.fragments.evaluation.BaseEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CheckpointLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.DailyLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.GrammarLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.MonsterLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.tests.fragments.TestType14;
import com.application.xeropan.tests.fragments.TestType16;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A lesson answered to its end: its last exercise's next button opens the evaluation page, the
 * result goes to the server, and the evaluation shows the server's answer in its sections. Each
 * lesson type has its own evaluation with its own sections: campaign, checkpoint, daily, grammar,
 * monster (the debug screen's set) and sample lesson.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonEvaluationTest {

    /**
     * Set by whichever path opens the lesson; ProgramHost.describe reads it once the lesson is
     * over.
     */
    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test logs in.
        ProgramHost.startServer();
    }

    /** Opens lesson 113 from its row, answers its two exercises right and goes on by the pages' "Next" to the evaluation. */
    private CampaignLessonEvaluationFragment runLesson() throws Exception {
        activity = LessonPages.fromList(3);
        // image04 is the picture answer that counts as right. The next test relies on it for the
        // full 20 XP and three filled stars.
        return answerAndEvaluate(R.id.image04);
    }

    /** From the lesson's first page: lesson 113's meaning answered right, its picture by the given one, on to the evaluation's sections. */
    private CampaignLessonEvaluationFragment answerAndEvaluate(int picture) throws Exception {
        // Steps past any pages before the first TestType16 and does nothing on them.
        TestFragment meaning = LessonPages.nextUntil(activity, TestType16.class, page -> { });
        // text04 is the meaning answer that counts as right.
        LessonRunTest.answer(meaning, R.id.text04, R.id.checker);
        // The page straight after the meaning test is the picture test.
        LessonRunTest.answer((TestFragment) LessonPages.next(activity), picture, R.id.checker);
        Fragment evaluation = LessonPages.next(activity);
        // The evaluation counts as ready once it holds at least three child section fragments.
        LessonPages.frames(activity, "the evaluation's sections", () -> evaluation.getChildFragmentManager().getFragments().size() >= 3);
        // The cast fails if the lesson ends in a different evaluation type.
        return (CampaignLessonEvaluationFragment) evaluation;
    }

    @Test
    public void aLessonEndsInItsEvaluationAndTheServerKeepsItsXp() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        int points = app.getCurrentUser().getPoints();
        CampaignLessonEvaluationFragment evaluation = runLesson();
        // Two right answers add 20 XP, 10 each, the same rate as the +10 for one of two in the
        // next test.
        assertEquals(points + 20, app.getCurrentUser().getPoints());
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("20"));
        // Both right: three stars, each drawn filled.
        android.graphics.Bitmap filled = android.graphics.BitmapFactory.decodeResource(activity.getResources(), R.drawable.result_star_filled);
        for (int star : new int[] {R.id.star1, R.id.star2, R.id.star3}) {
            android.widget.ImageView drawn = activity.findViewById(star);
            LessonPages.frames(activity, "the star filled", () -> drawn.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) drawn.getDrawable()).getBitmap().sameAs(filled) && drawn.getScaleX() == 1f);
            assertTrue(drawn.isShown() && drawn.getWidth() > 0);
        }
        LessonPages.draw(activity, "evaluation-113");
        // anna follows bence, who answered both of the lesson's tests right (data.json): his row, the page dragged up to it.
        RecyclerView friends = evaluation.getView().findViewById(R.id.friendRecyclerView);
        // Waits for more than one row, then drags the scroll view until the friend's points text
        // is in view before reading it.
        LessonPages.frames(activity, "the friend's row", () -> friends.getChildCount() > 1);
        android.widget.TextView answers = friends.getChildAt(1).findViewById(R.id.pointsTextView);
        ProgramHost.dragIntoView(answers, evaluation.getScrollView());
        LessonPages.draw(activity, "evaluation-113-friend");
        assertTrue(ProgramHost.inView(answers));
        assertEquals("2 of 2 correct answers", answers.getText().toString());
        // anna has no Pro and no sale to be offered: the evaluation's Next closes the lesson on its first tap.
        assertTrue(LessonPages.closesOnNext(activity, evaluation.getView(), "evaluation-113-next"));
    }

    @Test
    public void aLessonOpenedFromItsRowIsScoredTestByTest() throws Exception {
        // lena is on the first island and solved the thematic's lessons before "Nice to meet you" (data.json).
        XeropanApplication app = ProgramHost.startAs("seed-token-lena-1003");
        int points = app.getCurrentUser().getPoints();
        // Logging in starts the game screen as the next activity, and it is built from that
        // intent.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // Waits for the island's loading view to close and the thematic-list button to exist.
        LessonPages.frames(game, "the island's thematics", () -> !game.launchIslandLoadingViewIsVisible() && game.findViewById(R.id.openThematicListButton) != null);
        ProgramHost.tap(game.findViewById(R.id.openThematicListButton));
        // Tapping the button starts the lesson list, which is then built from the started intent.
        LessonPages.frames(game, "the lesson list", () -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // The row of the thematic's last lesson, the list scrolled to it.
        LessonPages.frames(list, "the thematic's lessons", () -> {
            if (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) {
                return false;
            }
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null;
        });
        // Tapping the last row's root starts the lesson's ContentActivity_.
        ProgramHost.tap(rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.root));
        LessonPages.frames(list, "the lesson", () -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(ContentActivity_.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // Both tests have the same right answer; the meaning is answered right, the picture wrong.
        answerAndEvaluate(R.id.image01);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/2"));
        assertEquals(points + 10, app.getCurrentUser().getPoints());
        // lena is in a class: the start points the classroom address at its stand-in, so no dialog tells of an unknown host.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Every dialog shown so far is searched through all its texts.
            String texts = texts(dialog.getWindow().getDecorView());
            assertTrue(texts, !texts.contains("UnknownHost"));
        }
    }

    @Test
    public void reachingANewLevelShowsTheLevelUp() throws Exception {
        // emil's 90 XP and the lesson's 20 pass the 100 of level 2, whose rank is Explorer.
        // The lesson as LessonManager.startLesson opens it (emil has not reached its row yet).
        ProgramHost.startAs("seed-token-emil-1005");
        // The lesson is opened by an intent of type LESSON with id 113, not by a list row.
        activity = Robolectric.buildActivity(ContentActivity_.class,
                ContentActivity_.intent(XeropanApplication_.getInstance()).lessonType(LessonType.LESSON).id(113).title("Nice to meet you").get())
                .setup().visible().get();
        answerAndEvaluate(R.id.image04);
        // Each poll idles the main looper for 200 ms, for up to 15 s, until the new rank's name
        // appears.
        ProgramHost.waitUntil("the new rank", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ProgramHost.describe(activity).contains("Explorer");
        });
        String screen = ProgramHost.describe(activity);
        // The rank name Newcomer must no longer appear anywhere in the description.
        assertTrue(screen, !screen.contains("Newcomer"));
    }

    /**
     * Opens the lesson of the intent, starts it from its intro (or the monster's card), answers its
     * choose-the-meaning and picture tests right, turns to its last page, the evaluation of the type, and
     * gives the sections that evaluation shows once the server's result is bound and its finish
     * button (shown last, from a timer) reads finishButton.
     */
    private List<String> evaluate(Intent intent, Class<? extends BaseEvaluationFragment> type, String finishButton) throws Exception {
        activity = Robolectric.buildActivity(ContentActivity_.class, intent).setup().visible().get();
        Fragment page = LessonPages.current(activity);
        // Every page before the evaluation is stepped over. Only TestType16 and TestType14 pages
        // are answered.
        while (!(page instanceof BaseEvaluationFragment)) {
            if (page instanceof TestType16 || page instanceof TestType14) {
                TestFragment test = (TestFragment) page;
                // The index of the first option marked correct, for example 2 when the third
                // option is right.
                int right = 0;
                while (!test.getTest().getTestOptions().get(right).isCorrect()) {
                    right++;
                }
                // The index picks the matching view. Index 2 taps text03 on a meaning test and
                // image03 on a picture test.
                LessonRunTest.answer(test, (page instanceof TestType16 ? new int[] {R.id.text01, R.id.text02, R.id.text03, R.id.text04}
                        : new int[] {R.id.image01, R.id.image02, R.id.image03, R.id.image04})[right], R.id.checker);
            }
            page = LessonPages.next(activity);
        }
        // type.cast fails here if the lesson ended in a different evaluation type.
        BaseEvaluationFragment evaluation = type.cast(page);
        // Waits both for the result to be bound and for the finish button's text to be shown.
        LessonPages.frames(activity, "the evaluation's result", () -> activity.getEvaluatedLessonResult() != null
                && ProgramHost.describe(activity).contains(finishButton));
        List<String> sections = new ArrayList<>();
        // Section names follow the child fragment manager's order, and the tests compare them as
        // ordered lists.
        for (Fragment section : evaluation.getChildFragmentManager().getFragments()) {
            sections.add(section.getClass().getSimpleName());
        }
        return sections;
    }

    /** The intent LessonManager.startLesson sends for a lesson of a list: its type, id and name. */
    private static Intent lessonFromList(LessonType type, int id, String title) {
        return ContentActivity_.intent(XeropanApplication_.getInstance()).lessonType(type).id(id).title(title).get();
    }

    /**
     * The five sections the daily and grammar evaluations must show, in order.
     */
    private static final List<String> RESULT_SKILLS_WORDS_FRIENDS = Arrays.asList("EvaluationRatingFragment_",
            "NewestProfileResultFragment_", "LessonSkillsFragment_", "LessonDetailsExpressionsFragment_", "StudentGroupFragment_");

    @Test
    public void aCheckpointShowsItsResultAndGoesOnWhenAllIsRight() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // A checkpoint shows only the rating and the profile result. With every answer right, the
        // practise hint stays absent.
        List<String> sections = evaluate(lessonFromList(LessonType.CHECKPOINT, 114, "Köszönések: ellenőrzés"), CheckpointLessonEvaluationFragment.class, "Next");
        assertEquals(Arrays.asList("EvaluationRatingFragment_", "NewestProfileResultFragment_"), sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && !screen.contains("Practise a bit more"));
    }

    @Test
    public void aDailyLessonShowsItsResultSkillsWordsAndFriends() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // The one right test shows as 1/1 and earns 10 XP. The lesson's expression appears among
        // the words.
        List<String> sections = evaluate(lessonFromList(LessonType.DAILY, 115, "A nap kifejezése"), DailyLessonEvaluationFragment.class, "Next");
        assertEquals(RESULT_SKILLS_WORDS_FRIENDS, sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && screen.contains("+10 XP collected") && screen.contains("good morning"));
    }

    @Test
    public void aGrammarLessonShowsItsResultSkillsWordsAndFriends() throws Exception {
        // The lesson as the grammar screen's row opens it.
        ProgramHost.startAs("seed-token-anna-1001");
        // Goes through the same five sections as the daily lesson, with this lesson's own
        // expression.
        List<String> sections = evaluate(lessonFromList(LessonType.GRAMMAR, 5001, "A to be ige"), GrammarLessonEvaluationFragment.class, "Next");
        assertEquals(RESULT_SKILLS_WORDS_FRIENDS, sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && screen.contains("+10 XP collected") && screen.contains("my name is"));
    }

    @Test
    public void theDebugSetRunsAsAMonsterAndShowsItDefeated() throws Exception {
        // Uses up the game screen started by login, so that the next started activity read later
        // is the debug screen's.
        Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        TestTestActivity_ debug = Robolectric.buildActivity(TestTestActivity_.class).setup().get();
        ((EditText) debug.findViewById(R.id.testNumber)).setText("5");
        ProgramHost.tap(debug.findViewById(R.id.test16));
        ProgramHost.tap(debug.findViewById(R.id.startTests));
        // Waits up to 15 s for the debug screen to start the exercises' activity.
        ProgramHost.waitUntil("the exercises", 15000, () -> Shadows.shadowOf(debug).peekNextStartedActivity() != null);
        List<String> sections = evaluate(Shadows.shadowOf(debug).getNextStartedActivity(), MonsterLessonEvaluationFragment.class, "Next");
        assertEquals(Arrays.asList("EvaluationRatingFragment_", "NewestProfileResultFragment_"), sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("4/4") && screen.contains("You defeated the monster!"));
    }

    @Test
    public void aSampleLessonOfALinkShowsItsResultAndWordsWithoutXp() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // The intent SplashActivity.handleSampleLesson opens for a sample lesson's link (the
        // Branch stand-in brings no links): lesson 113, in Hungarian.
        Intent sample = new Intent(XeropanApplication_.getInstance(), ContentActivity_.class);
        // The action and extras the sample link carries: test 113, language code hu.
        sample.setAction("com.application.xeropan.VIEW_SAMPLE_TEST");
        sample.putExtra("sample_test_id", 113);
        sample.putExtra("sample_test_language_code", "hu");
        List<String> sections = evaluate(sample, SampleLessonEvaluationFragment.class, "Next");
        assertEquals(Arrays.asList("EvaluationRatingFragment_", "LessonDetailsExpressionsFragment_"), sections);
        String screen = ProgramHost.describe(activity);
        // A sample lesson shows no XP line, and its expression appears in Hungarian.
        assertTrue(screen, screen.contains("2/2") && screen.contains("örülök, hogy megismertelek") && !screen.contains("XP collected"));
    }

    /**
     * Unlike FillTheGapTest's helper, this collects every TextView's text, shown or not. It works
     * depth-first and puts each text on its own line.
     */
    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
