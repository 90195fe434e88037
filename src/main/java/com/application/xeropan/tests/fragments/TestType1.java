/*
 * Runs a matching exercise: each option with an even order is a fixed first half shown in its own
 * row of the upper layout, and each odd-order option is a movable piece that starts in its own
 * spot in the lower layout. The player moves pieces between rows and lower spots, either by
 * platform drag-and-drop (API 28 and below) or by a touch fallback that drops on release, and a
 * flying copy animates each move. Spots carry a booked flag that the move code reads and writes,
 * while movedView, isRun and startLinearLayout hold the state of the current gesture. bind must
 * run before the views are built, and listeners are attached only after initMain has finished and
 * the page is visible. Checking compares each row's first half with its mate, where a correct mate
 * has the first half's order plus one.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.models.tests.TestResultModel;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType1DropSpot;
import com.application.xeropan.tests.view.TestType1Item;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_1_layout)
public class TestType1 extends TestFragment {
    /**
     * Spot the touched piece was sitting in; set on ACTION_DOWN, read by drops and swaps, and set
     * to null when a platform drag ends.
     */
    TestType1DropSpot startLinearLayout;

    /**
     * Enabled only when isResolved finds every upper row filled.
     */
    @ViewById
    LinearLayout check;
    @ViewById
    Checker checker;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    TestType1DropSpot lowerLinearLayout;
    @ViewById
    TestType1DropSpot upperLinearLayout;
    @ViewById
    TestCorrectionView testCorrectionView;
    @ViewById
    TestDescription testDescription;
    @ViewById
    TestHelpContainerView helpTextContainer;
    @ViewById
    ImageView testHelperArrow;

    /**
     * Width in pixels given to an unmeasured lower spot when no reference piece has a width.
     */
    private final static int FALLBACK_WIDTH = 250;

    /**
     * Duration in milliseconds of the flying copy and of every spot width animation, so a spot
     * finishes resizing as the piece lands.
     */
    private int CROSS_ANIM_DURATION = 150;
    /**
     * Index i in this list is the same view as child i of upperLinearLayout; the fallback hit
     * tests and shakeMatchingLowerSpot depend on that order.
     */
    ArrayList<TestType1DropSpot> upperLinearLayoutViews = new ArrayList<>();
    /**
     * Lower spots in creation order; shakeMatchingLowerSpot pairs them with rows by index alone.
     */
    ArrayList<TestType1DropSpot> lowerLinearLayoutViews = new ArrayList<>();
    /**
     * Every odd-order piece; these are the only views that get a touch listener.
     */
    ArrayList<TestType1Item> touchAbleTestItems = new ArrayList<>();
    /**
     * Read at the end of initMain and used by crossAnimation when the system navigation bar is
     * reported as not visible.
     */
    private int systemBottomNavBarHeight;

    /**
     * Even-order options in their shuffled display order; a row's index in this list sets where
     * its pair falls in the correct-answer text.
     */
    List<TestOptionsDTO> firstItemsShuffled;

    /**
     * Height of every item and spot, 5.8% of the screen height, so 1920 px gives 111.
     */
    private int itemHeight;
    /**
     * Bottom margin of items and spots as a fraction of screen height; 1920 px gives 42 px.
     */
    private float MARGIN_PERCENT = 0.022f;

    /**
     * True while a touch or drag gesture is running; a new ACTION_DOWN is ignored until it is
     * cleared.
     */
    boolean isRun = false;
    /**
     * True from the moment drop books a spot until the flying copy lands, so clearMovedView leaves
     * the hidden piece hidden meanwhile.
     */
    boolean dropAnim = false;
    /**
     * Set at the end of initMain; setUserVisibleHint touches listeners only after that.
     */
    boolean afterView = false;
    boolean swapped = false;
    /**
     * Starts true and is cleared in initMain when no two options share an id; it decides
     * per-option versus whole-test results and the reported test type.
     */
    boolean isExpressionTest = true;

    /**
     * Piece currently held; in drag mode touches on any other piece are swallowed while this is
     * set.
     */
    private View movedView;

    /**
     * Raw screen coordinates of ACTION_DOWN, used by the fallback to find the row or lower spot
     * the piece came from.
     */
    private float impactPointX = 0;
    private  float impactPointY = 0;
    /**
     * Raw screen coordinates of the last ACTION_MOVE, taken as the release point; they are reset
     * to 0 after each release, so a tap without movement leaves them at 0.
     */
    private float rawY;
    private float rawX;

    /**
     * Lets the first touch fade out the helper arrow once.
     */
    private boolean helperArrowIsActive;

    /**
     * True uses platform drag-and-drop; false switches to the touch fallback that moves a piece on
     * release.
     */
    private boolean dragAndDropEnabled = true;

    /**
     * Natural width of each piece from its first layout pass; the lower-spot branches of
     * wrapAnimation and makeSureWrap size pieces from it.
     */
    protected HashMap<View, Integer> initiallyMeasuredWidth = new HashMap<>();
    /**
     * Cache for getCorrectAnswer, built on the first call and reused afterwards even if the
     * isAllTranslated argument changes.
     */
    private String correctAnswerText = null;

    /**
     * Looks only at even-order options, the first halves; odd-order options may lack a
     * translation. An empty option list gives true.
     */
    private boolean areAllExpressionsTranslated() {
        for (TestOptionsDTO option : test.getTestOptions()) {
            if (option.getTranslatedText() == null && option.getOrder() % 2 == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the current gesture. When a flight is pending the piece stays hidden, because the
     * flight's end makes it visible again.
     */
    private void clearMovedView() {
        if (movedView != null && !dropAnim) {
            movedView.setVisibility(View.VISIBLE);
        }
        movedView = null;
        isRun = false;
    }

    /**
     * Moves the piece to the first unbooked child of the given container that can take it and
     * books that child before the flight starts, so a second drop during the flight cannot pick
     * the same spot.
     */
    private void drop(View v, TestType1DropSpot dropSpot) {
        boolean isUpperLayout = dropSpot == upperLinearLayout;
        boolean booked = false;
        for (int i = 0; i < dropSpot.getChildCount(); i++) {
            TestType1DropSpot child = (TestType1DropSpot) dropSpot.getChildAt(i);
            if (!child.isBooked()) {
                // && binds tighter than ||, so a spot qualifies when it is an upper row holding
                // only its first half, a lower spot holding nothing, or any unbooked spot when
                // drag is off.
                if ((isUpperLayout && child.getChildCount() == 1) || (!isUpperLayout) && child.getChildCount() == 0 || !dragAndDropEnabled) {
                    // Marks the flight as pending so clearMovedView, which may run before the
                    // flight ends, does not show the piece at its old place.
                    dropAnim = true;
                    child.setBooked(true);
                    crossAnimation(v, child);
                    booked = true;

                    break;
                }
            }
        }

        // Reached in drag mode when no spot was free; handleNotFoundPosition then unbooks a spot
        // that has the open shape but is still booked.
        if (dragAndDropEnabled && !booked) {
            handleNotFoundPosition(dropSpot);
        }
    }

    /**
     * Animates a spot from its current measured width back to 70% of the screen width, the width
     * upper rows get in initMain; a 1080 px screen ends at 756.
     */
    private void dropSpotDefaultWidthAnimation(final TestType1DropSpot dropSpot) {
        ValueAnimator anim = ValueAnimator.ofInt(dropSpot.getMeasuredWidth(), (int) (UiUtils.getWidth(getActivity()) * 0.7));
        anim.addUpdateListener(new DropSpotAnimationListener(dropSpot));
        anim.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the update listener releases the spot once the width has settled.
                anim.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                anim.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(CROSS_ANIM_DURATION);
        anim.start();
    }

    /**
     * Toggles a piece's side: a piece that is detached or not inside an upper row goes up, and a
     * piece in an upper row goes down. Drag mode takes the first free slot, while the fallback
     * uses the finger positions.
     */
    private void dropUpOrDown(View v) {
        if (v.getParent() == null || v.getParent().getParent() != upperLinearLayout) {
            if (dragAndDropEnabled) {
                drop(v, upperLinearLayout);
            } else {
                dropUpOrDownFallback(v, upperLinearLayout);
            }
        } else {
            if (dragAndDropEnabled) {
                drop(v, lowerLinearLayout);
            } else {
                dropUpOrDownFallback(v, lowerLinearLayout);
            }
        }
    }

    /**
     * Fallback placement. Going up, it takes the row under the release point; if that row already
     * has a mate, that mate swaps with the piece in the lower spot under the press point, and
     * otherwise the piece takes the first free row. Going down with a real release point, it moves
     * or swaps the piece between the row it was pressed in and the row it was released over. A tap
     * with no movement, or a release over the same row or over no row, sends the piece down
     * through drop.
     */
    private void dropUpOrDownFallback(View v, TestType1DropSpot dropSpot) {
        boolean isUpperLayout = dropSpot == upperLinearLayout;
        if (isUpperLayout) {
            TestType1DropSpot targetUpperDropSpot = null;

            for (int i = 0; i < dropSpot.getChildCount(); i++) {
                View item = dropSpot.getChildAt(i);
                int[] itemLocations = new int[2];
                item.getLocationOnScreen(itemLocations);
                Rect rect = new Rect(itemLocations[0], itemLocations[1], itemLocations[0] + item.getWidth(), itemLocations[1] + item.getHeight());
                if (rect.contains((int) rawX, (int) rawY)) {
                    // Takes the row from the parallel list by the same index as the child it hit.
                    targetUpperDropSpot = upperLinearLayoutViews.get(i);
                    Log.d("TAG", "drop: ");
                    break;
                }
            }

            // A free row under the finger is booked at once and the piece flies into it.
            if (targetUpperDropSpot != null) {
                if (!targetUpperDropSpot.isBooked()) {
                    dropAnim = true;
                    targetUpperDropSpot.setBooked(true);
                    crossAnimation(v, targetUpperDropSpot);
                } else {
                    // The row is full, so this looks for the lower spot under the press point, the
                    // one the moving piece came from.
                    TestType1DropSpot targetLowerDropSpot = null;
                    for (int j = 0; j < lowerLinearLayout.getChildCount(); j++) {
                        View item = lowerLinearLayout.getChildAt(j);
                        int[] itemLocations = new int[2];
                        item.getLocationOnScreen(itemLocations);
                        Rect rect = new Rect(itemLocations[0], itemLocations[1], itemLocations[0] + item.getWidth(), itemLocations[1] + item.getHeight());
                        if (rect.contains((int) impactPointX, (int) impactPointY)) {
                            targetLowerDropSpot = lowerLinearLayoutViews.get(j);
                            break;
                        }
                    }

                    if (targetLowerDropSpot != null) {
                        // Child 0 of a row is its fixed first half and child 1 its mate.
                        View currentPhrasePart = targetUpperDropSpot.getChildAt(1);
                        if (currentPhrasePart != null) {
                            targetUpperDropSpot.removeView(currentPhrasePart);
                            // Exchange without a flight: the piece takes index 1 of the row and
                            // the old mate goes into the lower spot, with both spots resized
                            // afterwards.
                            targetLowerDropSpot.removeView(v);
                            targetUpperDropSpot.addView(v, 1);
                            wrapAnimation(v, targetUpperDropSpot);
                            targetLowerDropSpot.addView(currentPhrasePart);
                            wrapAnimation(currentPhrasePart, targetLowerDropSpot);
                        } else {
                            drop(v, dropSpot);
                        }
                    } else {
                        drop(v, dropSpot);
                    }
                }
            } else {
                drop(v, dropSpot);
            }
        } else {
            // Both raw coordinates stay 0 after a release without ACTION_MOVE, so a plain tap on
            // an upper piece skips to drop and returns it down.
            if (rawY > 0 && rawX > 0) {
                TestType1DropSpot fromUpperDropSpot = null;
                TestType1DropSpot toAppearUpperDropSpot = null;
                for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
                    View item = upperLinearLayout.getChildAt(i);
                    int[] itemLocations = new int[2];
                    item.getLocationOnScreen(itemLocations);
                    Rect rect = new Rect(itemLocations[0], itemLocations[1], itemLocations[0] + item.getWidth(), itemLocations[1] + item.getHeight());
                    boolean contains = rect.contains((int) rawX, (int) rawY);
                    boolean impactContains = rect.contains((int) impactPointX, (int) impactPointY);
                    if (contains) {
                        toAppearUpperDropSpot = upperLinearLayoutViews.get(i);
                    }
                    if (impactContains) {
                        fromUpperDropSpot = upperLinearLayoutViews.get(i);
                    }
                }

                // Both the press point and the release point must lie on rows.
                if (fromUpperDropSpot != null && toAppearUpperDropSpot != null) {
                    if (fromUpperDropSpot != toAppearUpperDropSpot) {
                        // The target row already has a mate, so the two rows exchange mates.
                        if (toAppearUpperDropSpot.getChildAt(1) != null) {
                            swapFallback(v, null, toAppearUpperDropSpot, fromUpperDropSpot);
                        } else {
                            for (int j = 0; j < upperLinearLayout.getChildCount(); j++) {
                                View item = upperLinearLayout.getChildAt(j);
                                int[] itemLocations = new int[2];
                                item.getLocationOnScreen(itemLocations);
                                Rect rect = new Rect(itemLocations[0], itemLocations[1], itemLocations[0] + item.getWidth(), itemLocations[1] + item.getHeight());
                                boolean impactContains = rect.contains((int) impactPointX, (int) impactPointY);
                                boolean contains = rect.contains((int) rawX, (int) rawY);
                                if (impactContains) {
                                    fromUpperDropSpot = upperLinearLayoutViews.get(j);
                                }
                                if (contains) {
                                    toAppearUpperDropSpot = upperLinearLayoutViews.get(j);
                                }
                            }

                            if (fromUpperDropSpot != null && toAppearUpperDropSpot != null) {
                                // The target row is empty, so the piece moves there at index 1
                                // after the fixed item, and the booked flags move with it.
                                fromUpperDropSpot.removeView(v);
                                fromUpperDropSpot.setBooked(false);
                                toAppearUpperDropSpot.addView(v, 1);
                                toAppearUpperDropSpot.setBooked(true);
                                wrapAnimation(v, toAppearUpperDropSpot);
                            } else {
                                drop(v, dropSpot);
                            }
                        }
                    } else {
                        drop(v, dropSpot);
                    }
                } else {
                    drop(v, dropSpot);
                }
            } else {
                drop(v, dropSpot);
            }
        }
    }

    /**
     * Linear scan returning the first option with that order, or null when none has it.
     */
    private TestOptionsDTO findTestOptionByOrder(int order) {
        for (TestOptionsDTO option : test.getTestOptions()) {
            if (option.getOrder() == order) {
                return option;
            }
        }
        return null;
    }

    /**
     * Builds the answer text once and caches it. Options are sorted with TestOptionsComparator,
     * and consecutive elements i and i+1 are written as one pair; with translations, element i's
     * translated text follows a dash. Four options sorted as A, a, B, b give "A a<br/>B b".
     */
    private String getCorrectAnswer(boolean isAllTranslated) {
        if (correctAnswerText != null) {
            return correctAnswerText;
        }

        StringBuilder correctAnswer = new StringBuilder();

        List<TestOptionsDTO> orderedOptions = test.getTestOptions();
        Collections.sort(orderedOptions, new TestOptionsComparator(this));

        for (int i = 0; i < orderedOptions.size(); i += 2) {
            // Pairs are read two at a time, so this expects an even option count after sorting.
            correctAnswer.append(orderedOptions.get(i).getText()).append(" ").append(orderedOptions.get(i + 1).getText());
            if (isAllTranslated) {
                correctAnswer.append(" - ").append(orderedOptions.get(i).getTranslatedText());
            }
            // Adds a line break only when another pair follows: with 4 options, i=0 tests 1<3
            // (break) and i=2 tests 3<3 (none).
            if (i + 1 < orderedOptions.size() - 1) {
                correctAnswer.append("<br/>");
            }
        }

        correctAnswerText = correctAnswer.toString();
        return correctAnswerText;
    }

    /**
     * Returns null only when needsTranslation is set and the test is an expression test or some
     * first half lacks a translation; with needsTranslation false the text is always built.
     */
    private String getCorrectAnswerText(boolean needsTranslation, boolean isExpressionTest, boolean isAllTranslated) {
        String correct = null;
        if (!(isExpressionTest && needsTranslation) && !(!areAllExpressionsTranslated() && needsTranslation)) {
            correct = getCorrectAnswer(isAllTranslated);
        }
        return correct;
    }

    /**
     * Position of an option in the answer order: a first half at twice its display row, its mate
     * one after. With display rows [order 4, order 0, order 2], order 4 maps to 0 and order 1,
     * whose partner is order 0 at row 1, maps to 3.
     */
    private int getOrderInCorrectAnswerForTestOption(TestOptionsDTO dto) {
        int order;
        if (dto.getOrder() % 2 == 0) {
            order = firstItemsShuffled.indexOf(dto) * 2;
        } else {
            // The mate is placed through its partner, the option whose order is one lower; a mate
            // without a partner gets indexOf of null, -1, giving -1.
            order = firstItemsShuffled.indexOf(findTestOptionByOrder(dto.getOrder() - 1)) * 2 + 1;
        }
        return order;
    }

    /**
     * Sums getTop along the parent chain, stopping at the child directly under the root view; a
     * detached view gives 0.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() != null && myView.getParent() == myView.getRootView()) {
            return myView.getTop();
        } else if (myView.getParent() != null) {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
        return 0;
    }

    /**
     * Unbooks the first child that has the open shape, a row with only its first half or an empty
     * lower spot, so a spot left booked without a piece can be used again.
     */
    private void handleNotFoundPosition(TestType1DropSpot dropSpot) {
        for (int i = 0; i < dropSpot.getChildCount(); i++) {
            TestType1DropSpot child = (TestType1DropSpot) dropSpot.getChildAt(i);
            boolean isUpperLayout = dropSpot == upperLinearLayout && child.getChildCount() == 1;
            if (dropSpot == lowerLinearLayout && child.getChildCount() == 0) {
                isUpperLayout = true;
            }

            if (isUpperLayout) {
                child.setBooked(false);
                break;
            }
        }
    }

    /**
     * True only when every option has translated text and each is flagged as machine translated; a
     * single missing translation gives false.
     */
    private boolean isGoogleTranslated() {
        for (TestOptionsDTO option : test.getTestOptions()) {
            if (option.getTranslatedText() == null || option.getTranslatedText() != null && !option.isGoogleTranslated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also updates the UI: any row that is unbooked or lacks a mate disables the check button,
     * while all rows full enable it and animate the checker up. With no rows it returns true.
     */
    private boolean isResolved() {
        for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
            if (!((TestType1DropSpot) upperLinearLayout.getChildAt(i)).isBooked() || ((TestType1DropSpot) upperLinearLayout.getChildAt(i)).getChildCount() < 2) {
                checker.disableCheck();
                check.setEnabled(false);
                return false;
            }
        }

        check.setEnabled(true);
        checker.enableCheck();
        checker.upAnim(true);

        return true;
    }
    
    /**
     * For a spot outside the upper layout, fixes the piece width to min(natural width, 98% of
     * screen) and makes the spot that wide; for an upper row it posts a TestType1DropSpotRunnable
     * 50 ms later instead. Exceptions are printed and swallowed.
     */
    private void makeSureWrap(TestType1DropSpot spot) {
        try {
            if(spot.getParent() != upperLinearLayout) {
                View phrase = spot.getChildAt(0);
                // 98% of the screen width, for example 1058 on a 1080 px screen.
                int maxWidth = (int) (UiUtils.getWidth(getContext()) * 0.98f);
                int initialWidth = phrase.getMeasuredWidth();
                int fallBackX = 0;
                if(spot.getParent() == upperLinearLayout) {
                    fallBackX = spot.getChildAt(0).getMeasuredWidth();
                    phrase.getLayoutParams().width = Math.min(initialWidth, maxWidth - fallBackX);
                    phrase.requestLayout();
                } else {
                    phrase.getLayoutParams().width = Math.min(maxWidth, initiallyMeasuredWidth.get(phrase));
                    phrase.requestLayout();
                    initialWidth = phrase.getLayoutParams().width;
                }

                spot.getLayoutParams().width = Math.min(maxWidth, fallBackX + initialWidth);
            } else {
                new Handler().postDelayed(new TestType1DropSpotRunnable(this, spot), 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * X position that centres the view horizontally on the screen.
     */
    private int shiftedPosition(View view) {
        return shiftedPosition(view, null);
    }

    /**
     * With an upper row given, the row's first half is counted in so that the pair is centred and
     * the piece lands just right of it. Screen 1080, piece 200 and first half 300 give
     * (1080-500)/2+300 = 590.
     */
    private int shiftedPosition(View view, TestType1DropSpot upperLayout) {
        int shiftedPosition = view.getMeasuredWidth();

        int shiftedOffset = 0;
        if (upperLayout != null) {
            shiftedOffset = upperLayout.getChildAt(0).getMeasuredWidth();
        }
        shiftedPosition += shiftedOffset;
        shiftedPosition = (UiUtils.getWidth(getActivity()) - shiftedPosition) / 2 + shiftedOffset;
        return shiftedPosition;
    }

    /**
     * Exchanges mates between two upper rows: fromView leaves fromSpot, the target's mate moves
     * into fromSpot, and fromView takes the target. If fromSpot then holds more than two children,
     * that mate is sent to startLinearLayout instead and startLinearLayout's own mate goes into
     * the target row.
     */
    private void swapFallback(View fromView, View toView, TestType1DropSpot toAppearSpot, TestType1DropSpot fromSpot) {
        fromSpot.setBooked(false);
        fromSpot.removeView(fromView);
        // Index 1 is the target row's current mate.
        View lovedView = toAppearSpot.getChildAt(1);
        toAppearSpot.setBooked(false);
        toAppearSpot.removeView(lovedView);
        fromSpot.setBooked(true);
        fromSpot.addView(lovedView);
        toAppearSpot.addView(fromView);
        toAppearSpot.setBooked(true);

        // More than two children means fromSpot kept another piece besides its first half and the
        // incoming one.
        if (fromSpot.getChildCount() > 2) {
            fromSpot.setBooked(true);
            fromSpot.removeView(lovedView);
            View lovedStartView = startLinearLayout.getChildAt(1);
            startLinearLayout.setBooked(false);
            startLinearLayout.removeView(lovedStartView);
            toAppearSpot.setBooked(true);
            toAppearSpot.addView(lovedStartView);
            startLinearLayout.setBooked(true);
            startLinearLayout.addView(lovedView);
            wrapAnimation(lovedStartView, toAppearSpot);
            wrapAnimation(lovedView, startLinearLayout);
        } else {
            wrapAnimation(fromView, toAppearSpot);
            wrapAnimation(lovedView, fromSpot);
        }
    }

    /**
     * Resizes a spot to fit a piece. In an upper row the piece is capped to 98% of the screen
     * minus the first half, and the spot aims at the first half plus the piece's measured width;
     * in a lower spot the piece takes min(98%, natural width) and the spot follows it. Screen 1000
     * with first half 400 and piece 700 caps the piece at 580 and the spot at min(980, 1100) =
     * 980.
     */
    private void wrapAnimation(View inspectingView, TestType1DropSpot inspectingSpot) {
        // Skips work when there is no piece or the fragment has no context.
        if (inspectingView == null || getContext() == null) return;
        int maxWidth = (int) (UiUtils.getWidth(getContext()) * 0.98f);
        View view = inspectingView;
        int phraseWidth = view.getMeasuredWidth();

        int adjuster = 0;
        if (inspectingSpot.getParent() == upperLinearLayout) {
            Log.d("WRAP_ANIM", "up");
            adjuster = inspectingSpot.getChildAt(0).getMeasuredWidth();
            view.getLayoutParams().width = Math.min(phraseWidth, maxWidth - adjuster);
            view.requestLayout();
        }
        else {
            Log.d("WRAP_ANIM", "down");
            // Needs the natural width recorded during the first layout pass of the piece.
            view.getLayoutParams().width = Math.min(maxWidth, initiallyMeasuredWidth.get(inspectingView));
            view.requestLayout();
            phraseWidth = view.getLayoutParams().width;
        }

        // The animation starts from the spot's current measured width.
        int fallbackWidth = inspectingSpot.getMeasuredWidth();
        int width = Math.min(maxWidth, adjuster + phraseWidth);
        Log.d("WRAP_ANIM", fallbackWidth + " -> " + width);
        final ValueAnimator anim = ValueAnimator.ofInt(fallbackWidth, width);
        anim.addUpdateListener(new DropSpotValueListener(inspectingSpot));
        anim.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim.removeAllUpdateListeners();
                // After the width settles, makeSureWrap sizes the spot once more.
                makeSureWrap(inspectingSpot);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                anim.removeAllUpdateListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(CROSS_ANIM_DURATION);
        anim.start();
    }

    /**
     * Orders two options by their positions in the answer order, ascending; public so a separate
     * comparator can call it.
     */
    public int compareOptionsByAnswerOrder(TestOptionsDTO lhs, TestOptionsDTO rhs) {
        int index1 = getOrderInCorrectAnswerForTestOption(lhs);
        int index2 = getOrderInCorrectAnswerForTestOption(rhs);
        return Integer.compare(index1, index2);
    }

    /**
     * Applies the animated width to the spot on every frame.
     */
    static void onDropSpotAnimationUpdate(TestType1DropSpot dropSpot, ValueAnimator anim) {
        dropSpot.getLayoutParams().width = (Integer) anim.getAnimatedValue();
        dropSpot.requestLayout();
    }

    /**
     * Gives every lower spot that has no width yet the width of lastView's mate, when that mate
     * has a width, or else FALLBACK_WIDTH of 250.
     */
    public void resizeLowerViews(TestType1DropSpot lastView) {
        if (lowerLinearLayoutViews != null && lowerLinearLayoutViews.size() > 0) {
            for (View child : lowerLinearLayoutViews) {
                if(child.getWidth() == 0) {
                    int fallbackWidth = FALLBACK_WIDTH;
                    if (lastView != null && lastView.getChildAt(1) != null) {
                        if(lastView.getChildAt(1).getWidth() != 0) {
                            fallbackWidth = lastView.getChildAt(1).getWidth();
                        }
                    }

                    child.getLayoutParams().width = fallbackWidth;
                    child.requestLayout();
                }
            }
        }
    }

    /**
     * Finds the row's index among the rows; if that row is unbooked, the lower spot at the same
     * index plays the light shake animation.
     */
    public void shakeMatchingLowerSpot(View v) {
        int index = upperLinearLayoutViews.indexOf(v);
        if (!((TestType1DropSpot) upperLinearLayout.getChildAt(index)).isBooked()) {
            TestType1DropSpot ll = lowerLinearLayoutViews.get(index);
            if (ll != null) {
                ll.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_lightly));
            }
        }
    }

    /**
     * Must be called before the views are built, because initMain stops when no test is set.
     */
    public void bind(TestDTO test) {
        this.test = test;
    }

    /**
     * Grades every row. A row is correct when the mate's order equals the first half's order plus
     * one; both items are recoloured and the mate stops reacting to touch. Expression tests record
     * one result per first half keyed by its model id, and other tests record a single result for
     * the whole test. It expects each row to hold two items, which isResolved ensures before
     * enabling the button.
     */
    @Click(R.id.check)
    public void checkCurrentTest() {
        Map<Integer, Boolean> resultMap = new HashMap<>();
        boolean result = true;
        boolean correct = true;

        for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
            // Child 0 of each row is its fixed first half and child 1 its mate.
            TestType1Item current = (TestType1Item) ((LinearLayout) upperLinearLayout.getChildAt(i)).getChildAt(0);
            TestType1Item mate = (TestType1Item) ((LinearLayout) upperLinearLayout.getChildAt(i)).getChildAt(1);

            if (current.getOrder() + 1 != mate.getOrder()) {
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                AnimationHelper.drawableChangeAnim(current, getResources().getDrawable(R.drawable.test_item_incorrect_left));
                AnimationHelper.drawableChangeAnim(mate, getResources().getDrawable(R.drawable.test_item_incorrect_right));
                result = false;
                // A row can only be marked wrong here; correct stays true, so correct rows store
                // true.
                if (isExpressionTest) {
                    resultMap.put(current.getModel().getId(), false);
                }
            } else {
                if (isExpressionTest) {
                    resultMap.put(current.getModel().getId(), correct);
                }
                AnimationHelper.drawableChangeAnim(current, getResources().getDrawable(R.drawable.test_item_correct_left));
                AnimationHelper.drawableChangeAnim(mate, getResources().getDrawable(R.drawable.test_item_correct_right));
            }

            current.getTextView().setTextColor(getResources().getColor(R.color.white));
            mate.getTextView().setTextColor(getResources().getColor(R.color.white));
            int padding = (int) getResources().getDimension(R.dimen.TestType1_Item_Padding);
            current.getTextView().setPadding(padding, padding, 0, padding);
            mate.getTextView().setPadding(0, padding, padding, padding);

            // Clearing the touch listener locks the mate in place once graded.
            mate.setOnTouchListener(null);
        }

        lowerLinearLayout.removeAllViews();
        for (int i = 0; i < lowerLinearLayout.getChildCount(); i++) {
            ((ViewGroup) lowerLinearLayout.getChildAt(i)).removeAllViews();
        }

        checker.showNext();
        // The motivation controller, when present, gets the overall result.
        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, result);
        }

        if (result) {
            // needsTranslation is true here, so the answer text may be null for expression tests
            // or untranslated sets.
            testCorrectionView.bindForTestType1(test, getCorrectAnswerText(true, isExpressionTest, areAllExpressionsTranslated()), correct, getRightAnswerTitle(), null, areAllExpressionsTranslated(), isGoogleTranslated(), isExpressionTest);
            showCorrectAnswerView();
            setStatus(TestStatus.CORRECT);
        } else {
            setStatus(TestStatus.INCORRECT_NO_FIXED);
        }


        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, result));

        // Each entry is one first half's result in expression tests.
        if (isExpressionTest) {
            for (Map.Entry<Integer, Boolean> mapEntry : resultMap.entrySet()) {
                addTestResult(mapEntry.getValue(), mapEntry.getKey());
            }
        } else {
            addTestResult(result, test.getId());
        }
        // Marks the fragment solved so setUserVisibleHint stops attaching listeners.
        setSolved(true);
    }

    /**
     * Tear-down: removes listeners and child views, clears the lists and nulls several view
     * references. The fragment is unusable afterwards.
     */
    @Override
    public void clear() {
        super.clear();
        removeDragAndDropListeners();

        if (checker != null) {
            checker.clear();
            checker.setOnClickListener(null);
        }

        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        if (touchAbleTestItems != null) {
            touchAbleTestItems.clear();
        }

        if (lowerLinearLayoutViews != null) {
            lowerLinearLayoutViews.clear();
            lowerLinearLayout = null;
        }

        if (startLinearLayout != null) {
            startLinearLayout.removeAllViews();
            startLinearLayout = null;
        }


        if (upperLinearLayoutViews != null) {
            upperLinearLayoutViews.clear();
            upperLinearLayoutViews = null;
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        try {
            // getFields lists public fields including inherited ones; each is set to null, and the
            // first field that rejects null ends the loop with the exception printed.
            Field[] declaredFields = getClass().getFields();
            for (Field field : declaredFields) {
                field.set(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a request to the garbage collector.
        System.gc();
    }

    /**
     * Animates a copy of the piece from its current place to the target spot on top of rootLayout,
     * then moves the real piece there. The real piece is hidden while the copy flies, and on end
     * or cancel it leaves its old spot, which is unbooked, joins the target, which is booked, and
     * the check button is updated.
     */
    public void crossAnimation(final View dragView, final TestType1DropSpot dropAimLinear) {
        final ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.rootLayout);
        int navbarHeight = 0;
        // The vertical offset includes the notch height, but the saved navigation bar height
        // replaces it when the system bar is reported as not visible.
        if (UiUtils.hasNotch(getActivity())) {
            navbarHeight = UiUtils.getNotchHeight(getActivity());
        }
        if (!UiUtils.getSystemBottomNavBarVisibility(getActivity())) {
            navbarHeight = systemBottomNavBarHeight;
        }

        // The flying copy has the piece's size, the left border drawable and the piece's first
        // child's text.
        final LinearLayout animatedLayout = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dragView.getWidth(), dragView.getHeight());
        animatedLayout.setLayoutParams(layoutParams);
        int[] target = new int[2];
        int[] start = new int[2];
        // The start array gets the target spot's window position and the target array gets the
        // dragged view's; only target[0] is read, as the flight's starting X.
        dropAimLinear.getLocationInWindow(start);
        dragView.getLocationInWindow(target);
        animatedLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test1_border_left));
        animatedLayout.setGravity(Gravity.CENTER);
        AppCompatTextView newText = (AppCompatTextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_test_type_1_text, null);
        newText.setLayoutParams(layoutParams);
        newText.setGravity(Gravity.CENTER);
        newText.setText(((TextView) ((LinearLayout) dragView).getChildAt(0)).getText());
        newText.setTextColor(getResources().getColor(R.color.ux_progress_text));
        animatedLayout.addView(newText);
        // Both Y values turn absolute tops into rootLayout coordinates by subtracting screen
        // height minus fragment view height plus the navigation offset.
        float originalY = (getRelativeTop(dragView) - (UiUtils.getHeight(getActivity()) - getView().getMeasuredHeight() + navbarHeight));
        float aimY = (getRelativeTop(dropAimLinear) - (UiUtils.getHeight(getActivity()) - getView().getMeasuredHeight() + navbarHeight));
        float originX = (target[0]);
        // The end X is the centred position, shifted past the first half when the target is an
        // upper row.
        int newcon = 0;
        if (dropAimLinear.getParent() == upperLinearLayout) {
            newcon = shiftedPosition(dragView, dropAimLinear);
        } else {
            newcon = shiftedPosition(dragView);
        }
        final float aimX = newcon;
        animatedLayout.setTranslationY(originalY);
        animatedLayout.setTranslationX(originX);

        // The copy must be in rootLayout before its animation starts.
        rootView.addView(animatedLayout);

        animatedLayout.animate()
                .translationX(aimX)
                .translationY(aimY).setDuration(CROSS_ANIM_DURATION)
                .setListener(new ValueAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Hiding the real piece and widening the target spot as the flight starts
                        // makes the copy stand in for it.
                        dragView.setVisibility(View.INVISIBLE);
                        wrapAnimation(dragView, dropAimLinear);
                        dropAimLinear.setBooked(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rootView.removeView(animatedLayout);
                        dragView.setVisibility(View.VISIBLE);
                        // The piece leaves its previous spot, which is unbooked, before being
                        // added to the target.
                        if (dragView.getParent() != null) {
                            ((TestType1DropSpot) dragView.getParent()).setBooked(false);
                            ((TestType1DropSpot) dragView.getParent()).removeView(dragView);
                        }
                        dropAimLinear.setBooked(true);
                        dropAimLinear.addView(dragView);
                        // Clearing dropAnim before clearMovedView lets that call show the piece
                        // again.
                        dropAnim = false;
                        isResolved();
                        clearMovedView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancel runs clearMovedView first, while dropAnim is still true, so it
                        // does not force visibility; the line below makes the piece visible.
                        clearMovedView();
                        rootView.removeView(animatedLayout);
                        dragView.setVisibility(View.VISIBLE);
                        if (dragView.getParent() != null) {
                            ((TestType1DropSpot) dragView.getParent()).setBooked(false);
                            ((TestType1DropSpot) dragView.getParent()).removeView(dragView);
                        }
                        dropAimLinear.setBooked(true);
                        dropAimLinear.addView(dragView);
                        dropAnim = false;
                        isResolved();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    protected void disableTouch() {
        // Switches to the touch fallback; pieces then move on release and not through platform
        // drag.
        dragAndDropEnabled = false;
    }

    @Override
    protected void enableTouch() {
        // Re-enables drag only on API 28 and below, the same cutoff initMain uses.
        dragAndDropEnabled = android.os.Build.VERSION.SDK_INT <= 28;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public TestResultModel.TestType getTestType() {
        // Expression tests report as word tests, others as lesson tests.
        return isExpressionTest ? TestResultModel.TestType.WORD_TEST : TestResultModel.TestType.LESSON_TEST;
    }

    public void fadeInHelperArrow() {
        // Skipped when the fragment is detached or the arrow view is missing.
        if (isAdded() && testHelperArrow != null) {
            AnimationHelper.alphaFadeInAnimation(testHelperArrow);
        }
    }

    @AfterViews
    public void initMain() {
        // Reset before the null check, so firstItemsShuffled is never null after this runs.
        firstItemsShuffled = new ArrayList<>();

        // Returning here leaves afterView false, so listeners are never attached.
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        // API 29 and above always use the touch fallback.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            dragAndDropEnabled = false;
        }

        // All option ids distinct means a lesson test rather than an expression test
        Map<Integer, Boolean> optionIds = new HashMap<>();
        for (TestOptionsDTO dto : test.getTestOptions()) {
            optionIds.put(dto.getId(), true);
        }

        // Only when no id repeats does the test become a lesson test.
        if (optionIds.size() == test.getTestOptions().size()) {
            isExpressionTest = false;
        }

        // These inherited fields are filled from the view so the base class can drive help,
        // container and bottom button.
        testHelpContainer = getView().findViewById(R.id.helpTextContainer);
        testContainer = getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        checkerState = CheckerState.NEXT;
        // Item height is 5.8% of the screen height.
        itemHeight = (int) (UiUtils.getHeight(getActivity()) * 0.058);

        // Views are built only while the test is unchecked.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);

            // Reshuffle until the first upper and first lower option are not already a matching pair
            boolean test1 = false;
            // Fresh placeholders; if no odd-order option exists, t2 keeps its default order.
            TestOptionsDTO t1 = new TestOptionsDTO();
            TestOptionsDTO t2 = new TestOptionsDTO();
            do {
                Collections.shuffle(test.getTestOptions());
                for (TestOptionsDTO dto : test.getTestOptions()) {
                    if (dto.getOrder() % 2 == 0) {
                        t1 = dto;
                        break;
                    }
                }

                for (TestOptionsDTO dto : test.getTestOptions()) {
                    if (dto.getOrder() % 2 != 0) {
                        t2 = dto;
                        break;
                    }
                }
                // The size check ends the loop for a single pair, which can only ever show as
                // matching.
                if (t1.getOrder() + 1 != t2.getOrder() || test.getTestOptions().size() <= 2) {
                    test1 = true;
                }
            } while (!test1);

            for (final TestOptionsDTO testOption : test.getTestOptions()) {
                // Lower spots wrap their content and upper rows get 70% of the screen width, both
                // with itemHeight and the margin fraction.
                LinearLayout.LayoutParams setChild = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
                setChild.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                setChild.gravity = Gravity.CENTER;
                LinearLayout.LayoutParams lpWrapperViews = new LinearLayout.LayoutParams((int) (UiUtils.getWidth(getActivity()) * 0.7), itemHeight);
                lpWrapperViews.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                lpWrapperViews.gravity = Gravity.CENTER;

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
                final TestType1Item newText = new TestType1Item(getActivity(), testOption);
                newText.getTextView().setText(testOption.getText());
                ViewTreeObserver observer = newText.getViewTreeObserver();
                // Runs once on the first layout pass: records the piece's natural width for later
                // resizing and fixes its width to that value.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        XActivity.removeOnGlobalLayoutListener(newText, this);
                        int measuredWidth = newText.getMeasuredWidth();
                        initiallyMeasuredWidth.put(newText, measuredWidth);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(measuredWidth, itemHeight);
                        newText.setLayoutParams(lp);
                    }
                });

                // This order is what checkCurrentTest compares.
                newText.order = testOption.getOrder();

                newText.getTextView().setLayoutParams(lp);
                newText.setGravity(Gravity.CENTER);
                newText.getTextView().setTextColor(getResources().getColor(R.color.ux_progress_text));
                newText.getTextView().setGravity(Gravity.CENTER);

                // Even orders become fixed first halves, each in its own upper row that receives
                // clicks.
                if (testOption.getOrder() % 2 == 0) {
                    firstItemsShuffled.add(testOption);

                    final LinearLayout wrapperView = new TestType1DropSpot(getActivity());
                    wrapperView.setLayoutParams(lpWrapperViews);
                    newText.setBackground(getResources().getDrawable(R.drawable.test_border));
                    wrapperView.setOrientation(LinearLayout.HORIZONTAL);
                    wrapperView.setBackground(getResources().getDrawable(R.drawable.test_type_1_empty_bg_top));
                    wrapperView.addView(newText);
                    upperLinearLayout.addView(wrapperView);
                    upperLinearLayoutViews.add((TestType1DropSpot) wrapperView);
                    wrapperView.setOnClickListener(new TestType1ClickListener(this));
                } else if (testOption.getOrder() % 2 == 1) {
                    // Odd orders become movable pieces, each in a lower spot that starts booked
                    // because it is occupied.
                    final LinearLayout wrapperView = new TestType1DropSpot(getActivity());
                    newText.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_border));
                    wrapperView.setBackground(getResources().getDrawable(R.drawable.test_type_1_empty_bg));
                    wrapperView.addView(newText);
                    wrapperView.setLayoutParams(setChild);
                    ((TestType1DropSpot) wrapperView).setBooked(true);
                    lowerLinearLayout.addView(wrapperView);
                    lowerLinearLayoutViews.add((TestType1DropSpot) wrapperView);
                    touchAbleTestItems.add(newText);
                }
            }
        }

        // Saved for crossAnimation's vertical offset.
        systemBottomNavBarHeight = UiUtils.getSystemBottomNavBarHeight(getActivity());

        afterView = true;
        helperArrowIsActive = true;

        // Posts a TestType1InvokeRunnable 500 ms after setup.
        new Handler().postDelayed(new TestType1InvokeRunnable(this), 500);
    }

    @Click(R.id.next)
    public void next() {
        // Hands the next button to the base class.
        doOnNextButtonClick();
    }

    public void removeDragAndDropListeners() {
        // Unlike detachDragAndDropListeners, this also removes the child views of pieces, lower
        // spots and both containers.
        if (touchAbleTestItems != null) {
            for (TestType1Item item : touchAbleTestItems) {
                item.removeAllViews();
                item.setOnTouchListener(null);
            }
        }
        if (lowerLinearLayout != null) {
            lowerLinearLayout.setOnDragListener(null);
            for (int i = 0; i < lowerLinearLayout.getChildCount(); i++) {
                if (lowerLinearLayout.getChildAt(i) instanceof ViewGroup)
                    ((ViewGroup) lowerLinearLayout.getChildAt(i)).removeAllViews();
            }
            for (LinearLayout llw : lowerLinearLayoutViews) {
                llw.setOnDragListener(null);
            }
            lowerLinearLayout.removeAllViews();
        }

        if (upperLinearLayout != null) {
            upperLinearLayout.setOnDragListener(null);
            upperLinearLayout.removeAllViews();
            if (upperLinearLayoutViews != null) {
                for (LinearLayout ull : upperLinearLayoutViews) {
                    ull.setOnDragListener(null);
                }
            }
        }
    }

    public void setDragAndDropListeners() {
        if (upperLinearLayout != null && lowerLinearLayout != null) {
            // One listener instance serves every spot, so its fields follow a single drag from
            // spot to spot; each call starts with fresh drag state.
            MyDragListener dragListener = new MyDragListener();
            for (TestType1Item item : touchAbleTestItems) {
                // Each piece gets its own touch listener because it keeps per-piece press
                // coordinates.
                item.setOnTouchListener(new MyTouchListener());
            }

            for (LinearLayout llw : lowerLinearLayoutViews) {
                llw.setOnDragListener(dragListener);
            }

            for (LinearLayout ull : upperLinearLayoutViews) {
                ull.setOnDragListener(dragListener);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Listeners go on only when the page is visible, initialized and unsolved; otherwise they
        // are detached once initialized.
        if (isVisibleToUser && afterView && !isSolved()) {
            setDragAndDropListeners();
        } else if (afterView) {
            detachDragAndDropListeners();
        }
    }

    private void detachDragAndDropListeners() {
        // Only removes listeners; pieces and spots stay in place.
        if (touchAbleTestItems != null) {
            for (TestType1Item item : touchAbleTestItems) {
                item.setOnTouchListener(null);
            }
        }
        if (lowerLinearLayoutViews != null) {
            for (LinearLayout llw : lowerLinearLayoutViews) {
                llw.setOnDragListener(null);
            }
        }
        if (upperLinearLayoutViews != null) {
            for (LinearLayout ull : upperLinearLayoutViews) {
                ull.setOnDragListener(null);
            }
        }
    }

    @Override
    @UiThread
    public void showCorrectAnswer() {
        // needsTranslation is false here, so the correct-answer text is always built.
        testCorrectionView.bindForTestType1(test, getCorrectAnswerText(false, isExpressionTest, areAllExpressionsTranslated()), false, getWrongAnswerTitle(), null, this.areAllExpressionsTranslated(), this.isGoogleTranslated(), isExpressionTest);
        showCorrectAnswerView();
        setStatus(TestStatus.INCORRECT_FIXED);
    }

    /**
     * Tracks one drag through the spots it enters and leaves; all fields are reset when the drag
     * ends.
     */
    class MyDragListener implements View.OnDragListener {
        /**
         * Spot most recently entered.
         */
        TestType1DropSpot currentLinearLayout;
        /**
         * Spot most recently exited, or the entered spot when a swap happens before any exit.
         */
        TestType1DropSpot lastLinearLayout;
        /**
         * Mate displaced by the last swap.
         */
        View moveItem;
        /**
         * View that received the current event; set at the start of every onDrag.
         */
        View dropSpot;
        /**
         * Set by ACTION_DROP so DRAG_ENDED knows the piece was already placed.
         */
        boolean wasDrop = false;

        static void removeFromParent(View item) {
            ((TestType1DropSpot) item.getParent()).removeView(item);
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Local state is the piece passed to startDrag; events without it are ignored.
            View view = (View) event.getLocalState();
            dropSpot = v;
            if (view != null) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        isRun = true;
                        break;
                    // Four branches: a drop on a container puts the piece into the first empty
                    // lower spot, a drop on an occupied lower spot toggles its side, and a drop on
                    // a free spot that is not a full upper row moves it there.
                    case DragEvent.ACTION_DROP:
                        wasDrop = true;

                        // The receiving view is one of the two containers themselves.
                        if (lowerLayoutDropSpotOrUpperLayoutDropSpot()) {
                            for (int i = 0; i < lowerLinearLayout.getChildCount(); i++) {
                                if (isEmptyLowerLayoutChildSpot(i)) {

                                    // A piece coming from an upper row shrinks that row back,
                                    // frees it, books the lower spot at once and posts the removal
                                    // and the add 10 ms later.
                                    if (view.getParent() != null && view.getParent().getParent() == upperLinearLayout) {
                                        dropSpotDefaultWidthAnimation((TestType1DropSpot) view.getParent());
                                        ((TestType1DropSpot) view.getParent()).setBooked(false);

                                        Handler handler = new Handler();
                                        handler.postDelayed(new DragListenerRunnable(view), 10);

                                        ((TestType1DropSpot) lowerLinearLayout.getChildAt(i)).setBooked(true);
                                        handler.postDelayed(new LowerSpotAddRunnable(this, i, view), 10);
                                    } else if (view.getParent() == null) {
                                        ((TestType1DropSpot) lowerLinearLayout.getChildAt(i)).setBooked(true);
                                        ((TestType1DropSpot) lowerLinearLayout.getChildAt(i)).addView(view);
                                    } else {
                                        // A piece in a lower spot toggles side.
                                        dropUpOrDown(view);
                                    }
                                    // The lower spot is resized for the piece whichever branch
                                    // ran.
                                    wrapAnimation(view, (TestType1DropSpot) lowerLinearLayout.getChildAt(i));
                                    break;
                                }
                            }
                        } else if (lowerLayoutEmptyDropSpot()) {
                            // The receiving view is a lower spot that already holds a piece.
                            dropUpOrDown(view);
                        } else if (!dropSpotOnTheUpperLayoutAndNotEmptyDropSpot() && !((TestType1DropSpot) v).isBooked()) {
                            // The receiving spot is free and not a full upper row: the piece moves
                            // from its start spot to the last entered spot.
                            if (startLinearLayout != null) {
                                startLinearLayout.removeView(view);

                                // The start spot stays booked only if it still holds two children.
                                startLinearLayout.setBooked(startLinearLayout.getChildCount() == 2);

                                if (currentLinearLayout != null) {
                                    try {
                                        currentLinearLayout.setBooked(true);
                                        currentLinearLayout.addView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // An upper row left with only its first half shrinks back to the
                                // default width.
                                if (startLinearLayout.getParent() == upperLinearLayout && startLinearLayout.getChildCount() == 1) {
                                    dropSpotDefaultWidthAnimation(startLinearLayout);
                                }

                            }
                        }

                        view.setVisibility(View.VISIBLE);
                        // Refreshes the check button after any drop.
                        isResolved();

                        break;
                    // Every spot that accepted the drag receives this through the same shared
                    // listener, so the reset below happens on the first call and later calls see
                    // wasDrop false.
                    case DragEvent.ACTION_DRAG_ENDED:
                        if (view != null) {
                            if (wasDrop || view.getParent() == null || !dropAnim) {
                                // Without a drop, a piece still in a spot is shown and its spot
                                // resized.
                                if (!wasDrop && view.getParent() != null) {
                                    view.setVisibility(View.VISIBLE);
                                    makeSureWrap(((TestType1DropSpot) v));
                                } else if (!wasDrop && view.getParent() == null) {
                                    // Without a drop, a detached piece goes into the first empty
                                    // lower spot, which is booked and sized to the piece.
                                    for (int i = 0; i < lowerLinearLayout.getChildCount(); i++) {
                                        if (isEmptyLowerLayoutChildSpot(i)) {
                                            ((TestType1DropSpot) lowerLinearLayout.getChildAt(i)).setBooked(true);
                                            ((TestType1DropSpot) lowerLinearLayout.getChildAt(i)).addView(view);
                                            lowerLinearLayout.getChildAt(i).getLayoutParams().width = view.getWidth();

                                            break;
                                        }
                                    }
                                    view.setVisibility(View.VISIBLE);
                                }
                            }

                            isResolved();
                            currentLinearLayout = null;
                            lastLinearLayout = null;
                            startLinearLayout = null;
                            isRun = false;
                            wasDrop = false;
                            swapped = false;
                        }
                        // Ends the gesture even when the event carries no piece.
                        clearMovedView();
                        break;
                    // Leaving an upper row that holds only its first half and is not the start row
                    // shrinks it back.
                    case DragEvent.ACTION_DRAG_EXITED:
                        lastLinearLayout = (TestType1DropSpot) v;
                        if (lastLinearLayout.getParent() == upperLinearLayout) {
                            if (lastLinearLayout.getChildCount() == 1) {
                                if (lastLinearLayout != startLinearLayout) {
                                    dropSpotDefaultWidthAnimation(lastLinearLayout);
                                }
                            }
                        }
                        break;
                    // Entering an open spot widens it to preview the piece; entering a full upper
                    // row may swap mates.
                    case DragEvent.ACTION_DRAG_ENTERED:
                        currentLinearLayout = (TestType1DropSpot) v;
                        if (currentLinearLayout.getParent() == upperLinearLayout && currentLinearLayout.getChildCount() == 1 || currentLinearLayout.getParent() == lowerLinearLayout && currentLinearLayout.getChildCount() == 0) {
                            wrapAnimation(view, currentLinearLayout);
                        }

                        if (dropSpotNotLowerAndNotUpperAndNotEmpty() && dropSpotOnTheUpperLayout()) {
                            if (lastLinearLayout == null) {
                                lastLinearLayout = currentLinearLayout;
                            }

                            // Returning true here keeps the drag going without a swap.
                            if (!mustSwap(view)) {
                                return true;
                            }
                            swap(view);

                            swapped = true;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    default:
                        break;
                }
            }
            return true;
        }

        private boolean dropSpotNotLowerAndNotUpperAndNotEmpty() {
            // True for a spot that is neither container and holds more than one child.
            return dropSpot != lowerLinearLayout && dropSpot != upperLinearLayout && ((LinearLayout) dropSpot).getChildCount() > 1;
        }

        private boolean dropSpotOnTheUpperLayout() {
            return dropSpot.getParent() == upperLinearLayout;
        }

        private boolean dropSpotOnTheUpperLayoutAndNotEmptyDropSpot() {
            // True for a full upper row.
            return dropSpot.getParent() == upperLinearLayout && ((LinearLayout) dropSpot).getChildCount() > 1;
        }

        private boolean isEmptyLowerLayoutChildSpot(int index) {
            return ((LinearLayout) lowerLinearLayout.getChildAt(index)).getChildCount() == 0;
        }

        private boolean lowerLayoutDropSpotOrUpperLayoutDropSpot() {
            // True when the event targets a container itself.
            return dropSpot == upperLinearLayout || dropSpot == lowerLinearLayout;
        }

        private boolean lowerLayoutEmptyDropSpot() {
            // True for a lower spot that holds at least one piece.
            return dropSpot.getParent() == lowerLinearLayout && ((LinearLayout) dropSpot).getChildCount() > 0;
        }

        private boolean mustSwap(View view) {
            // A swap needs the last spot and the start spot to be upper rows, the current spot to
            // differ from the last, and the current row's mate to be a different piece.
            return lastLinearLayout.getParent() == upperLinearLayout && dropSpot != lastLinearLayout && startLinearLayout.getParent() == upperLinearLayout && currentLinearLayout.getChildAt(1) != view;
        }

        /**
         * Same exchange as swapFallback: the dragged piece leaves lastLinearLayout, the entered
         * row's mate moves there, and the extra-child case reroutes through startLinearLayout. The
         * dragged piece is not added to the entered row here.
         */
        private void swap(View view) {
            lastLinearLayout.setBooked(false);
            lastLinearLayout.removeView(view);
            moveItem = currentLinearLayout.getChildAt(1);

            currentLinearLayout.setBooked(false);
            currentLinearLayout.removeView(moveItem);
            lastLinearLayout.setBooked(true);
            lastLinearLayout.addView(moveItem);

            if (lastLinearLayout.getChildCount() > 2) {
                lastLinearLayout.setBooked(true);
                lastLinearLayout.removeView(moveItem);
                View lovedStartView = startLinearLayout.getChildAt(1);
                startLinearLayout.setBooked(false);
                startLinearLayout.removeView(lovedStartView);
                currentLinearLayout.setBooked(true);
                currentLinearLayout.addView(lovedStartView);
                startLinearLayout.setBooked(true);
                startLinearLayout.addView(moveItem);
                wrapAnimation(lovedStartView, currentLinearLayout);
                wrapAnimation(moveItem, startLinearLayout);
            } else {
                wrapAnimation(view, currentLinearLayout);
                wrapAnimation(moveItem, lastLinearLayout);
            }
        }

        public void addToLowerSpot(int lowerSpotPosition, View view) {
            // Errors while adding are printed and swallowed.
            try {
                ((TestType1DropSpot) lowerLinearLayout.getChildAt(lowerSpotPosition)).addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-piece handler: press records the gesture start, a move past a 5 px slop starts the
     * platform drag in drag mode, and release places the piece through dropUpOrDown.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        /**
         * Press position in view coordinates, used for the slop test.
         */
        float x, y;
        boolean isDragStarted = false;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // In drag mode, touches on other pieces are consumed while one piece is held.
            if (dragAndDropEnabled && movedView != null && view != movedView) {
                return true;
            }
            // A press counts only when no other gesture is running.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !isRun) {
                movedView = view;
                isRun = true;
                isDragStarted = false;

                if (helperArrowIsActive) {
                    helperArrowIsActive = false;
                    AnimationHelper.alphaFadeOutAnimation(testHelperArrow, 500);
                }

                x = event.getX();
                y = event.getY();
                impactPointX = event.getRawX();
                impactPointY = event.getRawY();

                // The piece's current spot becomes the gesture's start spot.
                startLinearLayout = (TestType1DropSpot) (view.getParent());
                if (upperLinearLayoutViews.contains(startLinearLayout)) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (UiUtils.getWidth(getActivity()) * 0.7), itemHeight);
                    lParams.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                    lParams.gravity = Gravity.CENTER;
                } else {
                    // A lower start spot gets the piece's width and the standard bottom margin.
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(view.getWidth(), itemHeight);
                    lParams.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                    startLinearLayout.setLayoutParams(lParams);
                }

                // The fallback marks the held piece with a highlighted border.
                if (!dragAndDropEnabled) {
                    view.setBackground(getResources().getDrawable(R.drawable.test_border_ux));
                }

                return true;
            }
            // Release places the piece on the other side, then resets the start spot's size: 70%
            // width centred for a row, the piece's width for a lower spot.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isDragStarted = false;
                view.setVisibility(View.VISIBLE);

                if (startLinearLayout != null) {
                    if (startLinearLayout.getParent() == upperLinearLayout) {
                        dropUpOrDown(view);
                    } else if (startLinearLayout.getParent() == lowerLinearLayout) {
                        dropUpOrDown(view);
                    }

                    if (upperLinearLayoutViews.contains(startLinearLayout)) {
                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (UiUtils.getWidth(getActivity()) * 0.7), itemHeight);
                        lParams.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                        lParams.gravity = Gravity.CENTER;
                        startLinearLayout.setLayoutParams(lParams);
                    } else {
                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(view.getMeasuredWidth(), itemHeight);
                        lParams.setMargins(0, 0, 0, (int) (UiUtils.getHeight(getActivity()) * MARGIN_PERCENT));
                        startLinearLayout.setLayoutParams(lParams);
                    }
                }

                impactPointY = 0;
                impactPointY = 0;

                // Zeroing the release point means the next tap without movement counts as unmoved.
                rawX = 0;
                rawY = 0;

                if (!dragAndDropEnabled) {
                    view.setBackground(getResources().getDrawable(R.drawable.test_border));
                }

                // Clearing isRun allows the next press.
                isRun = false;

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The last move position becomes the release point for the fallback.
                rawX = event.getRawX();
                rawY = event.getRawY();

                if (dragAndDropEnabled && !isDragStarted) {
                    // Slop of 5 px each way: pressed at x 100, a move to 104 keeps waiting and 106
                    // starts the drag.
                    if (!(x + 5 < event.getX() || x - 5 > event.getX() || y + 5 < event.getY() || y - 5 > event.getY())) {
                        return true;
                    }

                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    // The piece is the drag's local state, which onDrag reads back.
                    view.startDrag(data, shadowBuilder, view, 0);
                    isDragStarted = true;
                }
                return true;
            } else {
                // Other touch actions are not consumed.
                return false;
            }
        }
    }
}
