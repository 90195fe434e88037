/*
 * Checks, as a free user, that a Pro grammar lesson and the favourite expressions both open the
 * Pro popup instead of a new screen. A locked lesson row is found by reading each
 * LessonListItemView's private lesson field, with lesson lists scrolled down until one turns up.
 * The row is then tapped, and the test waits for the popup's title and its loaded call to action.
 * startedScreens drains the recorded start intents before each tap and again after, so an empty
 * string proves the tap opened nothing. After the favourites popup is skipped, a category tap must
 * still open its details fragment.
 */
package com.application.xeropan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ExpressionLearnerActivity_;
import com.application.xeropan.GrammarActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.views.LessonListItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the app keeps for Pro users stays shut for a user without Pro; the Pro popup offers the way in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockedContentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so both screens talk to the same server.
        ProgramHost.startServer();
    }

    @Test
    public void proLessonAndFavouritesStayLockedForAFreeUser() throws Exception {
        // The screens below are built straight from their intents for this user rather than
        // reached by navigation.
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");

        // A Pro grammar lesson: the lesson manager refuses to start it and the grammar Pro popup shows.
        GrammarActivity_ grammar = Robolectric.buildActivity(GrammarActivity_.class,
                GrammarActivity_.intent(app).level(2).get()).setup().get();
        View[] lesson = new View[1];
        // Each poll searches the whole window. If no locked row is bound yet, it scrolls every
        // lesson list to its end so later rows are there on the next try.
        ProgramHost.waitUntil("a locked grammar lesson", 15000, () -> {
            lesson[0] = lockedLesson(grammar.getWindow().getDecorView());
            if (lesson[0] == null) {
                scrollToEnd(grammar.getWindow().getDecorView());
            }
            return lesson[0] != null;
        });
        // Drains the intents started while the screen loaded, so the check after the tap sees only
        // what the tap started.
        startedScreens(grammar);
        ProgramHost.tap(lesson[0].findViewById(R.id.root));
        // Returns the popup's visible texts once its title shows and its button's progress bar is
        // gone.
        String popup = proPopup(grammar, R.string.pro_popup_grammar_title);
        // Its call to action is the server's offer for a user who never subscribed: the free trial.
        assertTrue(popup, popup.contains(grammar.getString(R.string.pro_popup_and_banner_title_no_product_with_trial)));
        // Under it the best deal's discount label shows its text.
        TextView discount = ShadowDialog.getLatestDialog().findViewById(R.id.buttonDiscountLabel).findViewById(R.id.discountText);
        // The label must be in view and read exactly "33% off".
        assertTrue(ProgramHost.inView(discount) && discount.getText().toString().equals("33% off"));
        ProgramHost.savePng(ShadowDialog.getLatestDialog(), new java.io.File("target/screens/pro-popup-discount.png"));
        // Empty: the locked lesson started no screen.
        assertEquals("", startedScreens(grammar));

        // Favourite expressions: the learner checks the user's Pro state and shows its Pro popup.
        ExpressionLearnerActivity_ learner = Robolectric.buildActivity(ExpressionLearnerActivity_.class,
                ExpressionLearnerActivity_.intent(app).get()).setup().get();
        RecyclerView categories = learner.findViewById(R.id.categoryRecyclerView);
        // Waits until categories are bound before draining the startup intents.
        ProgramHost.waitUntil("the expression categories", 15000,
                () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        startedScreens(learner);
        // The favourites lie below the statistics: a finger drags the page up to them.
        View favourites = learner.findViewById(R.id.favoriteExpressionsButton).findViewById(R.id.buttonRoot);
        ProgramHost.dragIntoView(favourites, learner.findViewById(R.id.scrollableRoot));
        ProgramHost.tap(favourites);
        proPopup(learner, R.string.pro_popup_favourites_title);
        // The favourites tap likewise started no screen.
        assertEquals("", startedScreens(learner));
        // Skip leaves the learner as it was: a category opens by its tap.
        ProgramHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancelButtonTitle));
        // Runs 60 frames on the learner's window so the popup's dismissal settles before the
        // snapshot and the next tap.
        ProgramHost.frames(learner.getWindow().getDecorView(), 60);
        ProgramHost.savePng(learner, new java.io.File("target/screens/expression-learner-after-pro-skip.png"));
        // The first bound category row is dragged into view and tapped.
        View category = categories.getChildAt(0);
        ProgramHost.dragIntoView(category, learner.findViewById(R.id.scrollableRoot));
        ProgramHost.tap(category);
        // Any fragment in expressionLearnerContainer counts as the opened details.
        ProgramHost.waitUntil("the category's details", 15000,
                () -> learner.getSupportFragmentManager().findFragmentById(R.id.expressionLearnerContainer) != null);
    }

    /** The screens started since the last call (the lesson or practice a click would open). */
    private static String startedScreens(Activity activity) {
        StringBuilder started = new StringBuilder();
        // Each call consumes one recorded intent, so the loop ends at null. Components are joined
        // with spaces, and no starts give "".
        for (Intent intent; (intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.append(intent.getComponent()).append(' ');
        }
        return started.toString();
    }

    /** Waits for the Pro popup of the given title with its call to action loaded; answers its texts. */
    private static String proPopup(Activity activity, int title) throws Exception {
        String[] texts = new String[1];
        ProgramHost.waitUntil("the Pro popup", 15000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Until the popup appears, the latest dialog may be missing, closed or windowless, and
            // the poll simply tries again.
            if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
                return false;
            }
            View cta = dialog.findViewById(R.id.nextButton);
            texts[0] = texts(dialog.getWindow().getDecorView());
            // The title can show before the offer arrives; a visible progress bar on the button
            // means the call to action is still loading.
            return texts[0].contains(activity.getString(title)) && cta != null
                    && cta.findViewById(R.id.uxButtonProgressBar).getVisibility() != View.VISIBLE;
        });
        return texts[0];
    }

    /** A lesson row showing a loaded lesson (not its placeholder) that the server marked locked (a Pro lesson). */
    private static View lockedLesson(View view) {
        if (view instanceof LessonListItemView) {
            LessonVM shown;
            try {
                // The row's lesson is read by reflection from its private field named lesson. A
                // missing field fails the test as an AssertionError.
                Field lesson = LessonListItemView.class.getDeclaredField("lesson");
                lesson.setAccessible(true);
                shown = (LessonVM) lesson.get(view);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Placeholder rows (isSkeleton), unlocked lessons and a null lesson are all passed
            // over.
            return shown != null && !shown.isSkeleton() && shown.getSubscriptionState() == SubscriptionState.LOCKED ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = lockedLesson(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls each lesson list to its last row, so the rows below the screen get laid out. */
    private static void scrollToEnd(View view) {
        // A RecyclerView with items jumps to its last position, and its children are not searched.
        // One without an adapter or items is walked like any other group.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Unlike StubCalls.texts, only TextViews marked VISIBLE add text, so hidden labels cannot
        // satisfy the title check. A hidden group's children are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
