package com.application.xeropan.expressions;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The library's expression learner button lists the user's expressions by category, counted active and passive. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionLearnerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void solvedLessonsGiveTheExpressionsByCategory() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ProgramHost.waitUntil("the game screen to start", 15000,
                () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null && app.getUser_2() != null);

        ExpressionLearnerActivity_ learner = Robolectric.buildActivity(ExpressionLearnerActivity_.class,
                ExpressionLearnerActivity_.intent(app).get()).setup().get();
        RecyclerView categories = learner.findViewById(R.id.categoryRecyclerView);
        try {
            ProgramHost.waitUntil("the expression categories", 15000,
                    () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        } finally {
            System.out.println(ProgramHost.describe(learner));
        }
        // Anna's solved lessons with expressions are all of one thematic, so one category.
        assertEquals(1, categories.getAdapter().getItemCount());
        // Lesson 112 solved with three stars gives one active expression; 113 with two stars four passive ones.
        assertEquals("1", ((TextView) learner.findViewById(R.id.activeExpressionCounter)).getText().toString());
        assertEquals("4", ((TextView) learner.findViewById(R.id.passiveExpressionCounter)).getText().toString());
    }
}
