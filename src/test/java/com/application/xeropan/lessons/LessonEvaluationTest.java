package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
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

/**
 * A lesson answered to its end: its last exercise's next button opens the evaluation page, the
 * result goes to the server, and the evaluation shows the server's answer in its sections.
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
        XeropanApplication app = ProgramStartAsAnna.start();
        int points = app.getUser_2().getPoints();
        CampaignLessonEvaluationFragment evaluation = runLesson();
        assertEquals(points + 20, app.getUser_2().getPoints());
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, screen.contains("20"));
    }

    @Test
    public void reachingANewLevelShowsTheLevelUp() throws Exception {
        // emil's 90 XP and the lesson's 20 pass the 100 of level 2, whose rank is Explorer.
        ProgramStartAsAnna.start("seed-token-emil-1005");
        runLesson();
        ProgramHost.waitUntil("the new rank", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ProgramHost.describe(activity).contains("Explorer");
        });
        String screen = ProgramHost.describe(activity);
        assertTrue(screen, !screen.contains("Newcomer"));
    }
}
