/*
 * Robolectric test of a lesson's picture exercises. Two card grids have each card paired with its
 * mate of the same expression id, and one picture takes a tap at a point as its answer. Helpers
 * build on LessonPages' frame stepping: pass lets a given time elapse, cards collects the twelve
 * card views, pair taps two cards and reads the second card's state, and pairAll pairs every card
 * still open and waits until the page is checked. The first test scores the whole lesson, then
 * compares the user's points and the stars the server kept. The second serves the picture from a
 * local HTTP server that answers only its first request.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.fragments.evaluation.CampaignLessonEvaluationFragment;
import com.application.xeropan.tests.fragments.TestType12;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.fragments.TestType13;
import com.application.xeropan.tests.fragments.TestType13_;
import com.application.xeropan.tests.view.TestType12ItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The picture exercises (lesson 132, "How old are you?"): pairing words with their pictures (type
 * 12) and with their meanings (type 17) on a grid of cards, and tapping the named thing in a
 * picture (type 13).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTestsTest {

    /**
     * The twelve card view ids of a grid; cards looks up each of them in the page's view.
     */
    private static final int[] CARDS = {R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6,
            R.id.card7, R.id.card8, R.id.card9, R.id.card10, R.id.card11, R.id.card12};

    /**
     * Started once before the tests, since the lesson and its scoring go through this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /** Lets the page run for the time. */
    private static void pass(Fragment page, long millis) throws Exception {
        // A one-element array, because a lambda cannot assign a local. Each check adds 16 ms;
        // pass(page, 300) ends on the 19th check, since 18 × 16 = 288 and 19 × 16 = 304.
        long[] passed = {0};
        LessonPages.frames(page.getActivity(), "the time passed", () -> (passed[0] += 16) >= millis);
    }

    /**
     * Rebuilt from the view on each call, so it reflects the page currently shown.
     */
    private static List<TestType12ItemView> cards(TestType12 page) {
        List<TestType12ItemView> cards = new ArrayList<>();
        for (int card : CARDS) {
            cards.add(page.getView().findViewById(card));
        }
        return cards;
    }

    /** Taps the two cards where they are drawn and gives their state once they are marked. */
    private static TestType12ItemView.State pair(TestType12 page, TestType12ItemView first, TestType12ItemView second) throws Exception {
        ProgramHost.tap(first);
        pass(page, 300);
        ProgramHost.tap(second);
        pass(page, 100);
        return second.getState();
    }

    /** Pairs each card with its mate, and gives the page's result once the grid is solved. */
    private static TestFragment.TestStatus pairAll(TestType12 page) throws Exception {
        // Cards already marked are skipped. A paired mate leaves NONE, so the outer loop does not
        // pair it a second time when it reaches it.
        for (TestType12ItemView card : cards(page)) {
            if (card.getState() == TestType12ItemView.State.NONE) {
                for (TestType12ItemView mate : cards(page)) {
                    // A mate is any other card whose expression id matches; comparing the ids is
                    // how a word card is matched with its picture or meaning.
                    if (mate != card && mate.getModel().getExpression().getId() == card.getModel().getExpression().getId()) {
                        assertEquals(TestType12ItemView.State.GOOD, pair(page, card, mate));
                        // 700 ms lets the good pair's marking finish before the next cards are
                        // tapped.
                        pass(page, 700);
                    }
                }
            }
        }
        // The page's status leaves NO_CHECKED once the whole grid is solved and checked.
        LessonPages.frames(page.getActivity(), "the grid solved", () -> page.getStatus() != TestFragment.TestStatus.NO_CHECKED);
        // The drawing is named by the page's class, its test type and "-checked", so the two grids
        // give two separate files.
        LessonPages.draw(page.getActivity(), page.getClass().getSimpleName() + "-" + page.getTest().getTestType() + "-checked");
        return page.getStatus();
    }

    @Test
    public void picturesArePairedAndTappedAndTheLessonIsScored() throws Exception {
        // anna solved "One to ten" with three stars and "How old are you?" with one (data.json).
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        // The points before the lesson, compared with the points after the evaluation.
        int points = app.getCurrentUser().getPoints();
        // Drains every queued start, including the launcher's game screen, so later reads only see
        // what the lesson starts.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the game screen the launcher started
        }
        ContentActivity_ activity = LessonPages.fromList(13, "thematic_numbers", 2);
        // Advances the lesson's pages until the first TestType12, doing nothing on the pages
        // passed.
        TestType12 pictures = LessonPages.nextUntil(activity, TestType12.class, page -> { });
        // 2000 ms lets the grid's cards appear before they are read.
        pass(pictures, 2000);
        // A word and the picture of another is a wrong pair: marked so, then open again.
        List<TestType12ItemView> cards = cards(pictures);
        // An EXPRESSION card is a word. The chosen IMAGE card has a different expression id, so
        // the pair must be BAD.
        TestType12ItemView word = cards.stream().filter(card -> card.getModel().getMode().name().equals("EXPRESSION")).findFirst().get();
        TestType12ItemView other = cards.stream().filter(card -> card.getModel().getMode().name().equals("IMAGE")
                && card.getModel().getExpression().getId() != word.getModel().getExpression().getId()).findFirst().get();
        assertEquals(TestType12ItemView.State.BAD, pair(pictures, word, other));
        ProgramHost.savePng(activity, new java.io.File("target/screens/TestType12-wrong-pair.png"));
        // After 500 ms the word card must be back to NONE, so pairAll treats it as open again.
        pass(pictures, 500);
        assertEquals(TestType12ItemView.State.NONE, word.getState());
        // The wrong pair made first still leaves the grid's result CORRECT once all pairs are
        // right.
        assertEquals(TestFragment.TestStatus.CORRECT, pairAll(pictures));

        // The next page is the second grid, pairing words with their meanings, and is handled by
        // the same class.
        TestType12 meanings = (TestType12) LessonPages.next(activity);
        pass(meanings, 2000);
        assertEquals(TestFragment.TestStatus.CORRECT, pairAll(meanings));
        // The checked grid lists each pair as word, dash, meaning.
        assertTrue(ProgramHost.describe(activity).contains("sixty — hatvan"));

        // The picture asks for the cake (around its middle) and then the candle (its top left
        // corner): both taps are at the picture's middle, right for the cake and wrong for the candle.
        TestType13 picture = (TestType13) LessonPages.next(activity);
        // The picture answers taps through its touch listener, so a set listener means it is
        // ready.
        ImageView image = picture.getView().findViewById(R.id.img);
        LessonPages.frames(activity, "the picture answering taps", () -> Shadows.shadowOf(image).getOnTouchListener() != null);
        pass(picture, 1000);
        // The tap lands at the image's middle. The wait below needs the listener set again and the
        // prompt to name the candle, which means the first answer was taken.
        ProgramHost.tap(image);
        LessonPages.frames(activity, "the candle asked", () -> Shadows.shadowOf(image).getOnTouchListener() != null
                && ProgramHost.describe(activity).contains("the candle"));
        pass(picture, 700);
        ProgramHost.tap(image);
        LessonPages.frames(activity, "the result", () -> picture.getStatus() != TestFragment.TestStatus.NO_CHECKED);
        LessonPages.draw(activity, "TestType13-checked");
        // One right and one wrong tap leave the picture INCORRECT_NO_FIXED.
        assertEquals(TestFragment.TestStatus.INCORRECT_NO_FIXED, picture.getStatus());
        String screen = ProgramHost.describe(activity);
        // Both things asked are shown with their meanings after the check.
        assertTrue(screen, screen.contains("the cake — a torta") && screen.contains("the candle — a gyertya"));

        Fragment evaluation = LessonPages.next(activity);
        // Waits until the evaluation has at least three child fragments before reading its text.
        LessonPages.frames(activity, "the evaluation's sections", () -> evaluation.getChildFragmentManager().getFragments().size() >= 3);
        assertTrue(evaluation instanceof CampaignLessonEvaluationFragment);
        screen = ProgramHost.describe(activity);
        // Two of the three tests were right: both grids, but not the picture.
        assertTrue(screen, screen.contains("2/3"));
        // The server kept the two right tests' XP and the lesson's better stars, two.
        assertEquals(points + 20, app.getCurrentUser().getPoints());
        // The server keeps the better star count for lesson 132: two, above the earlier one.
        assertEquals(2, LessonPages.keptStars("seed-token-anna-1001", 132));
    }

    /**
     * Checks that a picture which loads once but whose size cannot then be read leaves the page
     * offering its reload.
     */
    @Test
    public void aPictureWhoseSizeCannotBeReadOffersItsReload() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        ContentActivity_ activity = LessonPages.fromList(13, "thematic_numbers", 2);
        LessonPages.current(activity);
        // The picture's address gives the picture, then fails the read of its size that follows.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; a backlog of 0 takes the system
        // default.
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/cake.png", exchange -> {
            // The first request counts 1 and gets 200 with the PNG; every later one gets 404. A
            // length of -1 means no body, and the empty write matches it.
            boolean fails = asked.incrementAndGet() > 1;
            exchange.sendResponseHeaders(fails ? 404 : 200, fails ? -1 : png.size());
            exchange.getResponseBody().write(fails ? new byte[0] : png.toByteArray());
            exchange.close();
        });
        // Started before the pages are rewritten, so the port read below is already bound.
        pictures.start();
        try {
            // Only picture pages whose view is still null are rewritten, so the new address is in
            // their arguments before the page first reads them.
            for (int i = 0; i < activity.getmAdapter().getCount(); i++) {
                if (activity.getmAdapter().getItem(i) instanceof TestType13) {
                    TestType13 page = (TestType13) activity.getmAdapter().getItem(i);
                    assertTrue(page.getView() == null);
                    ((TestDTO) page.getArguments().getSerializable(TestType13_.TEST_ARG)).getImage()
                            .setUrl("http://127.0.0.1:" + pictures.getAddress().getPort() + "/cake.png");
                }
            }
            // Grids met on the way are solved so the lesson can move on. Checked exceptions are
            // wrapped in AssertionError because the lambda cannot throw them.
            TestType13 picture = LessonPages.nextUntil(activity, TestType13.class, page -> {
                try {
                    if (page instanceof TestType12) {
                        pass(page, 2000);
                        pairAll((TestType12) page);
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            ImageView image = picture.getView().findViewById(R.id.img);
            View reload = picture.getView().findViewById(R.id.reloadButton);
            // Waits for either outcome, so the test ends whichever comes; the asserts below then
            // require the reload and no tap listener.
            LessonPages.frames(activity, "the picture's taps or its reload", () -> Shadows.shadowOf(image).getOnTouchListener() != null
                    || reload.isShown() && reload.getAlpha() == 1f);
            LessonPages.draw(activity, "TestType13-reload");
            assertEquals(null, Shadows.shadowOf(image).getOnTouchListener());
            assertTrue(reload.isShown());
        } finally {
            // Stops the picture server at once, even when an assertion above fails.
            pictures.stop(0);
        }
    }
}
