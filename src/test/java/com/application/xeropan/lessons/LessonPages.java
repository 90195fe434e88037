/*
 * Moves a Robolectric-built lesson along as a user would, and every helper waits through frames.
 * frames advances the main looper by 16 ms and draws the window on each poll, so animations and
 * the ViewPager's page turns progress while a condition is awaited. fromList and tapRow open a
 * lesson from its row in the lesson list; current, next and nextUntil walk the lesson's pager one
 * page at a time; pastAdvertisement gets past the advertisement screen a finished lesson may
 * start. The static fields advertisement and advertisementButton carry state between a test and
 * pastAdvertisement: a test may set the button before the lesson ends and reads the closed screen
 * afterwards.
 */
package com.application.xeropan.lessons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.AdvertisementActivity_;
import com.application.xeropan.ContentActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.LessonIntroFragment;
import com.application.xeropan.tests.fragments.TestType20;
import com.application.xeropan.views.WordCardsFragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A lesson's pages as the user goes through them: each page's own "Next", and the pager's page turn. */
public final class LessonPages {

    /**
     * Only static helpers: never instantiated.
     */
    private LessonPages() {
    }

    /** Waits as the screen runs: the clock moves on a frame at a time and the window is drawn (the pager turns its pages as it draws). */
    static void frames(Activity activity, String what, BooleanSupplier condition) throws Exception {
        // The bitmap is sized once per call, and at least 1×1, because Bitmap.createBitmap rejects
        // a zero width or height, which the decor view has before its first layout.
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        ProgramHost.waitUntil(what, 15000, () -> {
            // idleFor moves the main looper's clock on by 16 ms and runs what falls due, about one
            // frame at 60 frames a second.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing the decor view runs the views' draw passes; the pager turns its pages as it
            // draws, so a wait without this would never see the turn.
            root.draw(new Canvas(frame));
            // Any wait on a lesson screen handles an advertisement the lesson has just started.
            // peek leaves the intent queued for pastAdvertisement to take, and once taken this
            // check sees nothing, so the frames call pastAdvertisement makes on the lesson does
            // not re-enter it.
            if (activity instanceof ContentActivity_ && isAdvertisement(Shadows.shadowOf(activity).peekNextStartedActivity())) {
                try {
                    pastAdvertisement((ContentActivity_) activity);
                } catch (Exception e) {
                    // The poll is a BooleanSupplier, which cannot throw checked exceptions, so a
                    // failure is rethrown as an AssertionError and still fails the test.
                    throw new AssertionError(e);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** The advertisement screen the last pastAdvertisement closed (null: the lesson's result brought none). */
    static AdvertisementActivity_ advertisement;

    /** The advertisement's button the next pastAdvertisement taps: its close (the title bar's X), or its Pro button once set so. */
    static int advertisementButton = R.id.back;

    /**
     * peek returns null when nothing was started, and an intent without an explicit component has
     * no class to compare, so both cases are ruled out before the class name check.
     */
    private static boolean isAdvertisement(Intent intent) {
        return intent != null && intent.getComponent() != null
                && AdvertisementActivity_.class.getName().equals(intent.getComponent().getClassName());
    }

    /**
     * For a lesson whose pages have turned to the evaluation: waits for the server's result and, when
     * it brings an advertisement (a user without Pro), builds the advertisement screen the lesson
     * started, draws it into target/screens/advertisement.png, taps its close (the title bar's X, or
     * the button advertisementButton names) where drawn and hands its result back to the lesson as
     * Android does, closing the shop the Pro button opens; returns once the lesson
     * has its result for the evaluation. frames does this by itself as it waits on a lesson screen.
     */
    public static void pastAdvertisement(ContentActivity_ activity) throws Exception {
        ShadowActivity lesson = Shadows.shadowOf(activity);
        // Either outcome ends the wait: the result evaluated without an advertisement, or the
        // advertisement screen started first.
        ProgramHost.waitUntil("the lesson's result", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return activity.getEvaluatedLessonResult() != null || isAdvertisement(lesson.peekNextStartedActivity());
        });
        // With no advertisement the result is already there, so there is nothing left to do.
        if (!isAdvertisement(lesson.peekNextStartedActivity())) {
            return;
        }
        // The intent is taken off the queue here, so later peeks and frames no longer see the
        // advertisement.
        Intent intent = lesson.getNextStartedActivity();
        AdvertisementActivity_ screen = Robolectric.buildActivity(AdvertisementActivity_.class, intent).setup().visible().get();
        // The title bar's back view is tapped directly; any other button is tapped on its inner
        // uxButtonRoot, the part that takes the touch.
        View close = advertisementButton == R.id.back ? screen.findViewById(R.id.back) : screen.findViewById(advertisementButton).findViewById(R.id.uxButtonRoot);
        // Reset as soon as it is read, so the next lesson's advertisement is closed unless a test
        // asks for another button again.
        advertisementButton = R.id.back;
        // The screen lets itself be closed once its ad and its Pro button are in: until then a tap is dropped.
        frames(screen, "the advertisement", () -> screen.findViewById(R.id.progressBar).getAlpha() == 0f);
        // At most 10 taps, each followed by up to 31 polls (++frame[0] > 30), so a dropped tap is
        // retried. The screen is drawn once, before the first tap only.
        for (int tap = 0; tap < 10 && !screen.isFinishing(); tap++) {
            if (tap == 0) {
                draw(screen, "advertisement");
            }
            ProgramHost.tap(close);
            // A one-element array, because the lambda can only capture an effectively final
            // variable but has to count frames.
            int[] frame = {0};
            frames(screen, "the advertisement closed", () -> screen.isFinishing() || ++frame[0] > 30);
        }
        ShadowActivity shown = Shadows.shadowOf(screen);
        // receiveResult hands the advertisement's result code and data to the lesson's
        // onActivityResult, as Android would once that screen finishes.
        lesson.receiveResult(intent, shown.getResultCode(), shown.getResultIntent());
        advertisement = screen;
        // RESULT_OK is taken to mean the Pro button was used, after which the lesson brings up its
        // shop instead of the evaluation.
        if (shown.getResultCode() == Activity.RESULT_OK) {
            // "Try PRO for free": the lesson slides its shop up; its close, tapped where drawn, brings the evaluation.
            frames(activity, "the shop", () -> activity.shopIsOnScreen() && activity.findViewById(R.id.shopContainer).getTranslationY() == 0f);
            draw(activity, "advertisement-shop");
            ProgramHost.tap(activity.findViewById(R.id.shopContainer).findViewById(R.id.closeButton));
        }
        // The evaluation's result is awaited once more, because after the shop closes it arrives
        // only through later looper work.
        ProgramHost.waitUntil("the evaluation after the advertisement", 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return activity.getEvaluatedLessonResult() != null;
        });
    }

    /**
     * Opens the lesson list of the first island's first thematic (Greetings: its header, then
     * lessons 111, 112 and 113 at rows 1 to 3) as the island does, and taps the lesson's row where
     * it is drawn; gives the lesson that the tap starts.
     */
    static ContentActivity_ fromList(int row) throws Exception {
        // 11 with "thematic_greetings" is the id and picture the island passes for its first
        // thematic.
        return fromList(11, "thematic_greetings", row);
    }

    /** The same for the lesson list of the thematic of that id and picture (data.json). */
    static ContentActivity_ fromList(int thematic, String illustration, int row) throws Exception {
        // The list is built straight from its intent, with the thematic id and illustration name
        // as extras, rather than through the game screen.
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class,
                LessonListActivity_.intent(XeropanApplication_.getInstance()).id(thematic).illustrationName(illustration).get())
                .setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // The scroll is requested inside the poll because it can only reach the row once the
        // adapter holds more than row items; the holder is non-null only after layout.
        frames(list, "the lesson's row", () -> {
            if (rows.getAdapter() == null || rows.getAdapter().getItemCount() <= row) {
                return false;
            }
            rows.scrollToPosition(row);
            return rows.findViewHolderForAdapterPosition(row) != null;
        });
        // The lesson's start is the last one: the game screen the launcher started may still be the last until then.
        BooleanSupplier started = () -> Shadows.shadowOf(list).peekNextStartedActivity() != null && ContentActivity_.class.getName()
                .equals(Shadows.shadowOf(list).peekNextStartedActivity().getComponent().getClassName());
        tapRow(list, row, "the lesson", started);
        // The lesson is built from the intent the row's tap recorded.
        return Robolectric.buildActivity(ContentActivity_.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().visible().get();
    }

    /** Taps the list's row where drawn until WHAT shows: a tap the list took for something else (its tooltip, a reload) leaves it at rest, and the row is tapped again. */
    static void tapRow(LessonListActivity_ list, int row, String what, BooleanSupplier shown) throws Exception {
        RecyclerView rows = list.findViewById(R.id.lessonsRecyclerView);
        // Up to three taps, skipped altogether if the awaited state already shows.
        for (int tap = 0; tap < 3 && !shown.getAsBoolean(); tap++) {
            // The tap goes to the row's root view, where the row is drawn.
            ProgramHost.tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root));
            // A fresh atRest for each tap, so its count of still frames starts from zero after
            // that tap.
            BooleanSupplier rest = atRest(list);
            // The wait ends either when the awaited state shows or when the screen has stopped
            // changing, which means the tap was taken for something else and the loop taps again.
            frames(list, what, () -> shown.getAsBoolean() || rest.getAsBoolean());
        }
        // The last wait lasts until the state shows, within the 15000 ms limit frames gives
        // waitUntil.
        frames(list, what, shown);
    }

    /** Draws the window for 20 frames and then into target/screens/NAME.png: a view that can't draw fails here. */
    static void draw(Activity activity, String name) throws Exception {
        // 20 polls fail and the 21st (21 > 20) ends the wait, so the window is drawn 21 times
        // before the PNG is saved.
        int[] frame = {0};
        frames(activity, "the frames drawn", () -> ++frame[0] > 20);
        ProgramHost.savePng(activity, new File("target/screens/" + name + ".png"));
    }

    /** Once the evaluation's Next has faded in, draws the screen into NAME.png and taps Next where drawn: true when the lesson closes within 60 frames. */
    static boolean closesOnNext(ContentActivity_ activity, View evaluation, String name) throws Exception {
        // The done button's uxButtonRoot is the part that takes the touch.
        View next = evaluation.findViewById(R.id.doneButton).findViewById(R.id.uxButtonRoot);
        // Next must be on screen and fully faded in, or the tap lands on nothing.
        frames(activity, "the evaluation's Next", () -> ProgramHost.inView(next) && next.getAlpha() == 1f);
        draw(activity, name);
        ProgramHost.tap(next);
        int[] frame = {0};
        // Up to 61 polls for the lesson to finish; the result is then read from isFinishing, not
        // from the wait.
        frames(activity, "the lesson closed", () -> activity.isFinishing() || ++frame[0] > 60);
        return activity.isFinishing();
    }

    /** Holds once the window has drawn the same picture for 30 frames in a row: the screen is at rest. */
    private static BooleanSupplier atRest(Activity activity) {
        // The arrays give the returned supplier state that persists across its polls: the previous
        // picture and the count of unchanged draws.
        View root = activity.getWindow().getDecorView();
        Bitmap[] last = {null};
        int[] still = {0};
        return () -> {
            // Each poll draws the whole window into a new bitmap at the window's current size.
            Bitmap now = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(now));
            // Any difference from the last picture, or the first poll, resets the count to zero.
            still[0] = last[0] != null && now.sameAs(last[0]) ? still[0] + 1 : 0;
            if (last[0] != null) {
                // The replaced bitmap is recycled, so a long wait does not hold one full-window
                // bitmap per frame.
                last[0].recycle();
            }
            last[0] = now;
            // 30 unchanged comparisons need 31 identical draws in a row.
            return still[0] >= 30;
        };
    }

    /** The page on screen once the lesson's pages are there. */
    static Fragment current(ContentActivity_ activity) throws Exception {
        // The adapter is set only once the lesson's content has loaded, so it is awaited before
        // the pager is read.
        frames(activity, "the lesson's pages", () -> activity.getmAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The fragment is looked up in the activity's adapter at the pager's current index.
        Fragment page = activity.getmAdapter().getItem(pager.getCurrentItem());
        // A fragment can be returned before its view exists; the wait ensures callers can use
        // getView().
        frames(activity, "the page on screen", () -> page.getView() != null);
        return page;
    }

    /**
     * Taps the page's "Next" (the intro's start button, the word cards' next label (also as a test's page), an exercise's
     * next once it is checked; again after a wrong answer's motivation) until the next page has
     * turned in, and gives that page.
     */
    public static Fragment next(ContentActivity_ activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.pager);
        int from = pager.getCurrentItem();
        // from is kept, so the loop below can tell when the page has turned.
        Fragment page = activity.getmAdapter().getItem(from);
        // The page the pager shows.
        View shown = page.getView();
        // The pager child whose left edge equals the pager's scroll position is the page in view;
        // it replaces the fragment's view when found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        if (page instanceof WordCardsFragment || page instanceof TestType20) {
            // The cards' Next shows at the last card: the cards are swiped on to it.
            ViewPager cards = shown.findViewById(R.id.viewPager);
            // The cards are swiped until the last one, because Next only shows there.
            while (cards.getCurrentItem() + 1 < cards.getAdapter().getCount()) {
                int card = cards.getCurrentItem();
                // A drag of 150 pixels to the left turns to the next card.
                ProgramHost.drag(cards, -150, 0);
                // The card index must rise and the scroll settle within 1 pixel of index × (width
                // + page margin): card 2 at width 1080 with a margin of 20 sits at scrollX 2200.
                frames(activity, "the next card", () -> cards.getCurrentItem() > card
                        && Math.abs(cards.getScrollX() - cards.getCurrentItem() * (cards.getWidth() + cards.getPageMargin())) <= 1);
            }
            View side = shown.findViewById(R.id.next);
            frames(activity, "the cards' Next", () -> side.isShown() && side.getAlpha() == 1f);
        }
        // Next lives in a different view for each kind of page: the intro's start button, the
        // cards' next label, or an exercise's next.
        View next = page instanceof LessonIntroFragment ? shown.findViewById(R.id.startTestButton).findViewById(R.id.uxButtonRoot)
                : page instanceof WordCardsFragment || page instanceof TestType20 ? shown.findViewById(R.id.nextTextView)
                : shown.findViewById(R.id.next);
        // Drawing the page first makes a view that cannot draw fail before the tap, and saves the
        // page as a PNG.
        draw(activity, page.getClass().getSimpleName());
        // Up to three taps while the pager is still on the starting page: a wrong answer's
        // motivation takes one tap before the page turns.
        for (int tap = 0; tap < 3 && pager.getCurrentItem() == from; tap++) {
            ProgramHost.tap(next);
            // The page turns, or the tap brought something else in (a wrong answer's motivation) and the page waits for the next tap.
            BooleanSupplier rest = atRest(activity);
            frames(activity, "the page turn", () -> pager.getCurrentItem() != from || rest.getAsBoolean());
        }
        // The page after from is taken as the turned page.
        Fragment turned = activity.getmAdapter().getItem(from + 1);
        // The turn counts as settled once the scroll sits exactly on the page: from 1 at a width
        // of 1080 gives scrollX 2160.
        frames(activity, "the next page settled", () -> pager.getCurrentItem() == from + 1 && turned.getView() != null
                && pager.getScrollX() == pager.getWidth() * (from + 1));
        int[] frame = {0};
        // Six more polls let the pager settle to idle before the page is used.
        frames(activity, "the pager idle", () -> ++frame[0] > 5);
        return turned;
    }

    /** Goes on page by page to the first page of the type, each page passed as pass has it answered. */
    static <T extends Fragment> T nextUntil(ContentActivity_ activity, Class<T> type, java.util.function.Consumer<Fragment> pass) throws Exception {
        // If the current page is already of the type, pass is never called.
        Fragment page = current(activity);
        while (!type.isInstance(page)) {
            // Each page is handed to pass before next leaves it, so it can be answered first.
            pass.accept(page);
            page = next(activity);
        }
        return type.cast(page);
    }

    /** The stars the stand-in server keeps for the token's user on the lesson (its lesson info's best result). */
    static int keptStars(String token, int lesson) throws Exception {
        // The base address comes from the xeropan.api system property, with the lesson id in the
        // path.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("xeropan.api")
                + "/contents/lesson/" + lesson + "/info/").openConnection();
        // The server answers for the user whose token is sent.
        connection.setRequestProperty("Auth-Token", token);
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole response as one token; the regex keeps just the
            // digits after "best_result". Without that key the whole body reaches parseInt, which
            // throws NumberFormatException.
            return Integer.parseInt(in.useDelimiter("\\A").next().replaceAll("(?s).*\"best_result\"\\s*:\\s*(\\d+).*", "$1"));
        }
    }
}
