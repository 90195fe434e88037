/*
 * Tests run one lesson through to its evaluation, first for free users and then for a Pro user,
 * and check whether an advertisement screen came between. answerLesson clears
 * LessonPages.advertisement before each run. LessonPages fills that field when it passes an ad
 * screen, so afterwards a null value means no ad appeared. LessonPages.advertisementButton picks
 * which of the ad's buttons is tapped, and the result code shows which way the ad was left.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.application.xeropan.AdvertisementActivity_;
import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.tests.fragments.TestType16;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The advertisement a lesson's result brings a user without Pro, between the lesson's last page and its evaluation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertisementTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** Lesson 113 from its row, both exercises answered right, on by "Next" to its evaluation's score. */
    private static ContentActivity_ answerLesson() throws Exception {
        // The field is static and outlives a test, so without this reset an ad from an earlier
        // test would still be seen here.
        LessonPages.advertisement = null;
        // Opens the lesson from row 3 of the lesson list.
        ContentActivity_ activity = LessonPages.fromList(3);
        // The no-op passes the pages before the first exercise; that exercise is answered with its
        // text04 choice and checker, the next one with image04.
        LessonRunTest.answer(LessonPages.nextUntil(activity, TestType16.class, page -> { }), R.id.text04, R.id.checker);
        LessonRunTest.answer((TestFragment) LessonPages.next(activity), R.id.image04, R.id.checker);
        LessonPages.next(activity);
        // Both exercises answered right, so the evaluation must read 2/2.
        LessonPages.frames(activity, "the evaluation's score", () -> ProgramHost.describe(activity).contains("2/2"));
        return activity;
    }

    @Test
    public void aFreeUsersLessonEndsInTheAdvertisementThenTheEvaluation() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        ContentActivity_ activity = answerLesson();
        // The ad screen came between (LessonPages.pastAdvertisement drew it and tapped its close) and closed as skipped.
        AdvertisementActivity_ ad = LessonPages.advertisement;
        String shown = ProgramHost.describe(ad);
        assertTrue(shown, shown.contains("Advertisement"));
        // Finishing with RESULT_CANCELED is how the ad screen ends when its close is tapped.
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(ad).getResultCode());
        LessonPages.draw(activity, "evaluation-after-advertisement");
    }

    @Test
    public void aFreeUsersLessonClosesOnNextAfterTheAdvertisementsShop() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        // "Try PRO for free" opens the lesson's shop; LessonPages closes it by its close.
        LessonPages.advertisementButton = R.id.proButton;
        ContentActivity_ activity = answerLesson();
        // Leaving through the Pro button ends the ad screen with RESULT_OK, not the cancelled
        // result of the close.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(LessonPages.advertisement).getResultCode());
        // anna has no sale to be offered: the first tap closes the lesson.
        assertTrue(LessonPages.closesOnNext(activity, LessonPages.current(activity).getView(), "evaluation-after-shop"));
    }

    @Test
    public void aProUsersLessonEndsStraightInTheEvaluation() throws Exception {
        // lena buys Pro: the purchase the store hands the app, verified by the server.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("xeropan.api")
                + "/subscriptions/verify_playstore").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Auth-Token", "seed-token-lena-1003");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(("{\"payment_token\":{\"orderId\":\"GPA.3301-5003\",\"purchaseToken\":\"token-lena-5003\","
                    + "\"skus\":[\"playstore_06_1_s_001\"]}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // 200 means the server accepted the purchase.
        assertEquals(200, connection.getResponseCode());
        // The user signs in only after the purchase, so the loaded user must already be Pro.
        assertTrue(ProgramHost.startAs("seed-token-lena-1003").getCurrentUser().isPro());
        answerLesson();
        // answerLesson reset the field, and it stayed null, so no ad screen was passed.
        assertNull(LessonPages.advertisement);
    }
}
