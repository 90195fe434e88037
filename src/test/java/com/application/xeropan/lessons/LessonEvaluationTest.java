package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.TestTestActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.LessonIntroFragment;
import com.application.xeropan.fragments.evaluation.BaseEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.CheckpointLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.DailyLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.GrammarLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.MonsterLessonEvaluationFragment;
import com.application.xeropan.fragments.evaluation.SampleLessonEvaluationFragment;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.tests.adapters.TestFragmentAdapter;
import com.application.xeropan.tests.fragments.TestType14;
import com.application.xeropan.tests.fragments.TestType16;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
public class LessonEvaluationTest {

    private ContentActivity_ activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    private Fragment page(Class<? extends Fragment> type) throws Exception {
        TestFragmentAdapter adapter = activity.getmAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(i, false);
                Fragment fragment = adapter.getItem(i);
                ProgramHost.waitUntil(type.getSimpleName() + " on screen", 15000, () -> fragment.getView() != null);
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + adapter.getFragments());
    }

    /** Answers lesson 113's two exercises right and goes on from the last one to the evaluation. */
    private CampaignLessonEvaluationFragment runLesson() throws Exception {
        activity = Robolectric.buildActivity(ContentActivity_.class,
                ContentActivity_.intent(XeropanApplication_.getInstance()).lessonType(LessonType.LESSON).id(113).title("Nice to meet you").get())
                .setup().get();
        ProgramHost.waitUntil("the lesson's pages", 15000, () -> activity.getmAdapter() != null);
        Fragment meaning = page(TestType16.class);
        meaning.getView().findViewById(R.id.text04).performClick();
        meaning.getView().findViewById(R.id.checker).performClick();
        Fragment pictures = page(TestType14.class);
        pictures.getView().findViewById(R.id.image04).performClick();
        pictures.getView().findViewById(R.id.checker).performClick();
        pictures.getView().findViewById(R.id.next).performClick();
        ViewPager pager = activity.findViewById(R.id.pager);
        ProgramHost.waitUntil("the evaluation's sections", 15000, () -> {
            Fragment current = activity.getmAdapter().getItem(pager.getCurrentItem());
            return current instanceof CampaignLessonEvaluationFragment && current.getChildFragmentManager().getFragments().size() >= 3;
        });
        return (CampaignLessonEvaluationFragment) activity.getmAdapter().getItem(pager.getCurrentItem());
    }

    @Test
    public void aLessonEndsInItsEvaluationAndTheServerKeepsItsXp() throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        int points = app.getUser_2().getPoints();
        CampaignLessonEvaluationFragment evaluation = runLesson();
        assertEquals(points + 20, app.getUser_2().getPoints());
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("20"));
    }

    @Test
    public void reachingANewLevelShowsTheLevelUp() throws Exception {
        // emil's 90 XP and the lesson's 20 pass the 100 of level 2, whose rank is Explorer.
        ProgramHost.startAs("seed-token-emil-1005");
        runLesson();
        ProgramHost.waitUntil("the new rank", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ProgramHost.describe(activity).contains("Explorer");
        });
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, !screen.contains("Newcomer"));
    }

    /**
     * Opens the lesson of the intent, starts it from its intro (or the monster's card), answers its
     * choose-the-meaning tests right, turns to its last page, the evaluation of the type, and
     * gives the sections that evaluation shows once the server's result is bound and its finish
     * button (shown last, from a timer) reads finishButton.
     */
    private List<String> evaluate(Intent intent, Class<? extends BaseEvaluationFragment> type, String finishButton) throws Exception {
        activity = Robolectric.buildActivity(ContentActivity_.class, intent).setup().get();
        ProgramHost.waitUntil("the lesson's pages", 15000, () -> activity.getmAdapter() != null);
        TestFragmentAdapter pages = activity.getmAdapter();
        if (pages.getItem(0) instanceof LessonIntroFragment) {
            page(LessonIntroFragment.class, 0).getView().findViewById(R.id.startTestButton).findViewById(R.id.uxButtonRoot).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof TestType16) {
                TestType16 test = (TestType16) page(TestType16.class, i);
                int right = 0;
                while (!test.getTest().getTestOptions().get(right).isCorrect()) {
                    right++;
                }
                test.getView().findViewById(new int[] {R.id.text01, R.id.text02, R.id.text03, R.id.text04}[right]).performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                test.getView().findViewById(R.id.checker).performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(pages.getCount() - 1, false);
        BaseEvaluationFragment evaluation = type.cast(pages.getItem(pages.getCount() - 1));
        ProgramHost.waitUntil("the evaluation's result", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.getEvaluatedLessonResult() != null && ProgramHost.describe(activity).contains(finishButton);
        });
        List<String> sections = new ArrayList<>();
        for (Fragment section : evaluation.getChildFragmentManager().getFragments()) {
            sections.add(section.getClass().getSimpleName());
        }
        return sections;
    }

    private Fragment page(Class<? extends Fragment> type, int index) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index, false);
        Fragment fragment = activity.getmAdapter().getItem(index);
        ProgramHost.waitUntil(type.getSimpleName() + " on screen", 15000, () -> fragment.getView() != null);
        return fragment;
    }

    /** The intent LessonManager.startLesson sends for a lesson of a list: its type, id and name. */
    private static Intent lessonFromList(LessonType type, int id, String title) {
        return ContentActivity_.intent(XeropanApplication_.getInstance()).lessonType(type).id(id).title(title).get();
    }

    private static final List<String> RESULT_SKILLS_WORDS_FRIENDS = Arrays.asList("EvaluationRatingFragment_",
            "NewestProfileResultFragment_", "LessonSkillsFragment_", "LessonDetailsExpressionsFragment_", "StudentGroupFragment_");

    @Test
    public void aCheckpointShowsItsResultAndGoesOnWhenAllIsRight() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        List<String> sections = evaluate(lessonFromList(LessonType.CHECKPOINT, 114, "Köszönések: ellenőrzés"), CheckpointLessonEvaluationFragment.class, "Next");
        assertEquals(Arrays.asList("EvaluationRatingFragment_", "NewestProfileResultFragment_"), sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && !screen.contains("Practise a bit more"));
    }

    @Test
    public void aDailyLessonShowsItsResultSkillsWordsAndFriends() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        List<String> sections = evaluate(lessonFromList(LessonType.DAILY, 115, "A nap kifejezése"), DailyLessonEvaluationFragment.class, "Next");
        assertEquals(RESULT_SKILLS_WORDS_FRIENDS, sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && screen.contains("+10 XP collected") && screen.contains("good morning"));
    }

    @Test
    public void aGrammarLessonShowsItsResultSkillsWordsAndFriends() throws Exception {
        // The lesson as the grammar screen's row opens it.
        ProgramHost.startAs("seed-token-anna-1001");
        List<String> sections = evaluate(lessonFromList(LessonType.GRAMMAR, 5001, "A to be ige"), GrammarLessonEvaluationFragment.class, "Next");
        assertEquals(RESULT_SKILLS_WORDS_FRIENDS, sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("1/1") && screen.contains("+10 XP collected") && screen.contains("my name is"));
    }

    @Test
    public void theDebugSetRunsAsAMonsterAndShowsItDefeated() throws Exception {
        Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        TestTestActivity_ debug = Robolectric.buildActivity(TestTestActivity_.class).setup().get();
        ((EditText) debug.findViewById(R.id.testNumber)).setText("5");
        debug.findViewById(R.id.test16).performClick();
        debug.findViewById(R.id.startTests).performClick();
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
        sample.setAction("com.application.xeropan.VIEW_SAMPLE_TEST");
        sample.putExtra("sample_test_id", 113);
        sample.putExtra("sample_test_language_code", "hu");
        List<String> sections = evaluate(sample, SampleLessonEvaluationFragment.class, "Next");
        assertEquals(Arrays.asList("EvaluationRatingFragment_", "LessonDetailsExpressionsFragment_"), sections);
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("2/2") && screen.contains("örülök, hogy megismertelek") && !screen.contains("XP collected"));
    }
}
