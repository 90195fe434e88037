/*
 * Runs a sentence-ordering test: the test's options are shuffled into a bottom row of slots, and
 * the learner moves words into an upper answer row. Words move by system drag and drop on API 28
 * and below, or by taps and swipes above it. MyTouchListener on each word decides between a tap, a
 * drag start or a reorder. Taps go to crossAnim, which flies a copy of the word between rows, and
 * drops go to MyDragListener, which rebuilds the word inside its new parent. A bottom word left
 * INVISIBLE marks a word that sits in the upper row, and both paths use that to find the slot a
 * word returns to. After each move isResolved enables the checker once both rows hold equally many
 * items, and checkCurrentTest then compares the upper row's text with the sorted options, records
 * the result and collapses the row into one item.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.PredicateLayout;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.core.event.ShowLessonMethodicEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType4ItemView;
import com.application.xeropan.tests.view.TestType4ItemView_;
import com.application.xeropan.tests.view.TestType4ViewContainer;
import com.application.xeropan.tests.view.TestType4ViewContainer_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.test_type_4_layout)
public class TestType4 extends TestFragment {

    /**
     * Set while crossAnim or horizontalCrossAnimation is moving a word; touch handling and
     * crossAnim skip new moves while it is true, and the animation listener and every exit of
     * horizontalCrossAnimation clear it.
     */
    private boolean animInProgress;
    /**
     * Last raw screen coordinates of an ACTION_MOVE, read by horizontalCrossAnimation as the
     * release point of a swipe.
     */
    private float rawX;
    private float rawY;
    /**
     * Counts shuffles that smartShuffle rejected because they reproduced the correct text; only
     * clear resets it, so the limit holds over the fragment's lifetime.
     */
    private int shuffleCount;

    /**
     * Row of TestType4ViewContainer slots, one per option; a slot's item is INVISIBLE while its
     * word is placed in the upper row, and the lookups in crossAnim and MyDragListener rely on
     * that.
     */
    @ViewById
    PredicateLayout bottomLinearLayout;
    @ViewById
    RelativeLayout bottomLinearLayoutContainer;
    @ViewById
    ContentAudio contentAudio;
    @ViewById
    RelativeLayout mediaPlayerContainer;
    /**
     * Holds a container per option with its item hidden; updatePlaceholder fades it in only while
     * the upper row is empty.
     */
    @ViewById
    PredicateLayout placeholderLayout;
    @ViewById
    Checker checker;
    @ViewById
    TestCorrectionView testCorrectionView;
    /**
     * Parent of the flying copies made by crossAnim; its screen position is the origin for their
     * translation values.
     */
    @ViewById
    FrameLayout baseTestContainer;
    /**
     * Answer row; its children are TestType4ItemView instances in the order the learner built the
     * sentence, and checkCurrentTest reads their titles in child order.
     */
    @ViewById
    PredicateLayout upperLinearLayout;
    @ViewById
    RelativeLayout upperLinearLayoutContainer;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    TestDescription testDescription;
    @ViewById
    ImageView testHelperArrow;
    @ViewById
    TestHelpContainerView helpTextContainer;

    /**
     * Set to true once initMain has finished wiring the views.
     */
    boolean afterView = false;
    /**
     * Pending progressRunnable callbacks are removed from this handler on check, pause and clear.
     */
    Handler mHandler = new Handler();
    Runnable progressRunnable;
    /**
     * Gesture lock shared by all word listeners: set on an accepted ACTION_DOWN and on
     * ACTION_DRAG_STARTED, cleared on ACTION_UP and ACTION_DRAG_ENDED, so a finger-down on another
     * word is ignored while a gesture runs.
     */
    boolean isRun = false;
    /**
     * Which text translate last put in the upper row; false means the original expression.
     */
    private boolean showTranslated = false;
    private boolean isExpressionLearner = false;
    /**
     * Upper bound on rejected shuffles; once reached, smartShuffle keeps whatever order it
     * produced, even the correct one.
     */
    private static final int SHUFFLE_LIMIT = 10;
    /**
     * True until the helper arrow is first hidden, so hideHelperArrow fades it out only once.
     */
    private boolean helperArrowIsActive;
    /**
     * Chooses the input mode: true uses system drag and drop, false uses the tap and swipe branch
     * of MyTouchListener with horizontalCrossAnimation.
     */
    private boolean dragAndDropEnabled = true;

    @Override
    protected void disableTouch() {
        // Switches MyTouchListener to its tap and swipe branch; the listeners themselves stay
        // attached.
        dragAndDropEnabled = false;
    }

    @Override
    protected void enableTouch() {
        // Drag and drop comes back only up to API 28; above it the tap and swipe mode stays,
        // matching the check in initMain.
        if (Build.VERSION.SDK_INT <= 28) {
            dragAndDropEnabled = true;
        } else {
            dragAndDropEnabled = false;
        }
    }

    /**
     * Ascending by getOrder(); used by the option comparators.
     */
    static int compareOptions(TestOptionsDTO first, TestOptionsDTO second) {
        return first.getOrder() - second.getOrder();
    }

    /**
     * Sorts a copy of the options, so the shuffled order in test.getTestOptions() is left
     * untouched. Every word, the last included, is followed by a space: words A, B, C in
     * comparator order give "A B C ", the same format smartShuffle builds to compare against.
     */
    protected String getCorrectText() {
        StringBuilder correctTextBuilder = new StringBuilder();
        List<TestOptionsDTO> testOptionsSorted = new ArrayList(test.getTestOptions());
        Collections.sort(testOptionsSorted, TestType4OptionsComparator.INSTANCE);
        for (int i = 0; i < testOptionsSorted.size(); i++) {
            correctTextBuilder.append(testOptionsSorted.get(i).getText());
            correctTextBuilder.append(" ");
        }
        return correctTextBuilder.toString();
    }

    /**
     * Per-word touch handler: a fresh instance is attached to every word view, so its fields
     * describe the gesture on that one word, while isRun, rawX and rawY are shared through the
     * fragment.
     */
    public class MyTouchListener implements View.OnTouchListener {
        /**
         * Local position of the finger-down, used to measure how far an ACTION_MOVE has travelled.
         */
        int impactPointX = 0;
        int impactPointY = 0;
        /**
         * isMoving records whether the gesture moved, which decides tap versus drag or swipe;
         * isDragStarted keeps startDrag to one call per gesture.
         */
        boolean isMoving = false;
        boolean isDragStarted = false;

        @Override
        public boolean onTouch(final View v, MotionEvent motionEvent) {
            // Locks this listener only; since each word has its own listener, touches on different
            // words are kept apart by isRun, not by this lock.
            synchronized (this) {

                // Any touch on a word dismisses the helper arrow for good.
                hideHelperArrow();
                // Multi-finger events are consumed without effect, so a second finger cannot start
                // a second move.
                if (motionEvent.getPointerCount() > 1) {
                    Log.d("TestType4 TouchListener", "Multitouch detected!");
                    return true;
                }
                // A finger-down is accepted only while no gesture holds isRun; otherwise it falls
                // through to the last branch and is not consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isRun) {
                    isRun = true;
                    impactPointX = (int) motionEvent.getX();
                    impactPointY = (int) motionEvent.getY();
                    isMoving = false;
                    isDragStarted = false;
                    // In tap and swipe mode the word gets the touch highlight border at once, as
                    // feedback before any move.
                    if (!dragAndDropEnabled) {
                        ((TestType4ItemView) v).getTextView().setBackground(getResources().getDrawable(R.drawable.test_border_ux));
                    }
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Finger-up releases the lock and re-shows the word, which a drag start made
                    // INVISIBLE.
                    isRun = false;
                    isDragStarted = false;
                    v.setVisibility(View.VISIBLE);

                    if (dragAndDropEnabled) {
                        // In drag mode only a still tap moves the word here; a moving gesture was
                        // handed to the system drag and finishes in MyDragListener. isAnimated and
                        // animInProgress block a tap while this or any word is still flying.
                        if (!isMoving && !((TestType4ItemView) v).isAnimated() && !animInProgress) {
                            ((TestType4ItemView) v).setIsAnimated(true);
                            crossAnim((TestType4ItemView) v);
                        }
                    } else {
                        // In tap and swipe mode a swipe first tries to reorder inside the upper
                        // row and falls back to moving the word to the other row; a still tap
                        // always moves it.
                        if (!animInProgress) {
                            if (isMoving) {
                                startVerticalOrHorizontalCrossAnim((TestType4ItemView) v);
                            } else {
                                crossAnim((TestType4ItemView) v);
                            }
                        }
                    }
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw coordinates are screen-relative, matching the getLocationOnScreen
                    // rectangles they are later tested against.
                    rawX = motionEvent.getRawX();
                    rawY = motionEvent.getRawY();

                    if (dragAndDropEnabled) {
                        // Both axes must have moved at least 15 px from the finger-down: a 20 px
                        // sideways move with 5 px vertical drift does not start a drag.
                        if (Math.abs(impactPointX - (int) motionEvent.getX()) >= 15 && Math.abs(impactPointY - (int) motionEvent.getY()) >= 15) {
                            isMoving = true;
                        }
                        // The word view itself is the drag's local state, which MyDragListener
                        // reads back through getLocalState; the original is hidden while the
                        // shadow follows the finger.
                        if (isMoving && !isDragStarted) {
                            ClipData data = ClipData.newPlainText("", "");
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                            v.startDrag(data, shadowBuilder, v, 0);
                            v.setVisibility(View.INVISIBLE);
                            isDragStarted = true;
                        }
                    } else {
                        // Without drag and drop, any move event turns the gesture into a swipe.
                        isMoving = true;
                    }
                    return true;
                } else {
                    // Other actions, such as cancel, are not consumed and leave isRun as it is.
                    return false;
                }
            }
        }
    }

    /**
     * A swipe released outside the upper row's band fails the hit test in horizontalCrossAnimation
     * and becomes a plain crossAnim to the other row.
     */
    private void startVerticalOrHorizontalCrossAnim(TestType4ItemView v) {
        if (!horizontalCrossAnimation(v)) {
            crossAnim(v);
        }
    }

    /**
     * Swaps v with the upper-row word under the release point (rawX, rawY) and returns true, or
     * returns false without changes so the caller can fall back to crossAnim.
     */
    private boolean horizontalCrossAnimation(TestType4ItemView v) {

        TestType4ItemView secondV = null;

        animInProgress = true;

        // At least two words are needed for a swap.
        if (upperLinearLayout.getChildCount() == 0 || upperLinearLayout.getChildCount() == 1) {
            animInProgress = false;
            return false;
        }

        int[] sLocation = new int[2];
        TestType4ItemView sv;
        upperLinearLayout.getLocationOnScreen(sLocation);

        // The hit band starts at the row's top, spans its full width and covers one or two text
        // lines plus 10sdp. With 40 px lines on two lines and 20 px for 10sdp, the band is 100 px
        // tall, and releases below it are not reorders.
        int nLines = 1;
        if (!upperLinearLayout.isOneLine()) {
            nLines = 2;
        }

        int uAreaHeight = (int) Math.round(getResources().getDimension(R.dimen._10sdp)) + (upperLinearLayout.getLineHeight() * nLines);
        Rect upperAreaOfUpperLinearLayout = new Rect(sLocation[0], sLocation[1], sLocation[0] + upperLinearLayout.getWidth(), sLocation[1] + uAreaHeight);

        if (!upperAreaOfUpperLinearLayout.contains((int) rawX, (int) rawY)) {
            animInProgress = false;
            return false;
        }

        int fromIndex = -1;
        int indexOfSecondItemView = -1;

        // One pass finds v's index by title and the word whose screen rectangle holds the release
        // point; the loop never breaks, so with duplicate titles or overlapping rectangles the
        // last match wins.
        for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
            sv = ((TestType4ItemView) upperLinearLayout.getChildAt(i));

            if (v.getTitle().equals(sv.getTitle())) {
                fromIndex = i;
            }

            int[] sLocation2 = new int[2];
            upperLinearLayout.getChildAt(i).getLocationOnScreen(sLocation2);
            Rect locR = new Rect(sLocation2[0], sLocation2[1], sLocation2[0] + upperLinearLayout.getChildAt(i).getWidth(), sLocation2[1] + upperLinearLayout.getChildAt(i).getHeight());

            if (locR.contains((int) rawX, (int) rawY)) {
                secondV = sv;
                indexOfSecondItemView = i;
            }
        }

        // A release inside the band but between or beyond words targets the first word if it lies
        // left of it, otherwise the last word.
        if (secondV == null) {
            View firstChild = upperLinearLayout.getChildAt(0);
            View lastChild = upperLinearLayout.getChildAt(upperLinearLayout.getChildCount() - 1);
            int[] sLocation2 = new int[2];
            firstChild.getLocationOnScreen(sLocation2);

            if (rawX < sLocation2[0]) {
                secondV = (TestType4ItemView) firstChild;
                indexOfSecondItemView = 0;
            } else {
                secondV = (TestType4ItemView) lastChild;
                indexOfSecondItemView = upperLinearLayout.getChildCount() - 1;
            }
        }

        // Dropping a word back on itself is not a swap.
        if (fromIndex == indexOfSecondItemView) {
            animInProgress = false;
            return false;
        }

        if (fromIndex >= 0 && indexOfSecondItemView >= 0) {
            if (secondV != null) {
                // Both originals are hidden and detached, and fresh copies with new listeners go
                // in before the originals are removed. For [A,B,C] with A (0) moved onto C (2): C'
                // at 0 gives [C',A,B,C], A' at 3 gives [C',A,B,A',C], and removing A and C leaves
                // [C',B,A']. Moving C onto A ends as [C',B,A'] too.
                v.setVisibility(View.GONE);
                secondV.setVisibility(View.GONE);
                v.setOnDragListener(null);
                v.setOnTouchListener(null);
                secondV.setOnDragListener(null);
                secondV.setOnTouchListener(null);
                RelativeLayout view = TestType4ItemView_.build(getContext(), v, new MyTouchListener());
                RelativeLayout view1 = TestType4ItemView_.build(getContext(), secondV, new MyTouchListener());
                view.setOnDragListener(new MyDragListener());
                view1.setOnDragListener(new MyDragListener());
                upperLinearLayout.addView(view1, fromIndex);
                upperLinearLayout.addView(view, indexOfSecondItemView + 1);
                upperLinearLayout.removeView(v);
                upperLinearLayout.removeView(secondV);
            }
            animInProgress = false;
            v.setIsAnimated(false);
            return true;
        } else {
            animInProgress = false;
            return false;
        }
    }

    /**
     * Drop target for the upper row, the bottom row, each bottom slot and each upper word; it
     * re-parents the dragged word according to the view it lands on.
     */
    class MyDragListener implements View.OnDragListener {

        static void handleDraggedView(View view) {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {

            synchronized (this) {
                View localView;
                // For every event but drag-ended, a DragViewRunnable for the dragged view is
                // posted to that view's queue.
                if (event.getAction() != DragEvent.ACTION_DRAG_ENDED) {
                    localView = (View) event.getLocalState();
                    if (localView != null) {
                        localView.post(new DragViewRunnable(localView));
                    }
                }
                // crossAnim turns the APPEARING transition off; each drag event turns it back on
                // so dropped copies animate into the upper row.
                upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);

                int action = event.getAction();
                switch (action) {
                    // Holding isRun for the whole drag stops other words from accepting a
                    // finger-down. Returning true here, as for every event, keeps this listener
                    // receiving the rest of the drag.
                    case DragEvent.ACTION_DRAG_STARTED:
                        isRun = true;
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:

                        // Dropped, reassign View to ViewGroup
                        View view = (View) event.getLocalState();

                        int indexOfView = 0;
                        // Landing on a bottom slot sends the word back to the bottom. When the
                        // slot belongs to another word, the search finds the invisible slot with
                        // the dragged word's text, the one it came from, and shows it again. The
                        // dragged view is removed only when its parent is a PredicateLayout, that
                        // is, when it sat in the upper row.
                        if (v instanceof TestType4ViewContainer && ((TestType4ViewContainer) v).getTestType4ItemView() != null) {
                            if (!((TestType4ViewContainer) v).getTestType4ItemView().getTitle().equals(((TestType4ItemView) view).getTitle())) {
                                for (int i = 0; i < bottomLinearLayout.getChildCount(); i++) {
                                    if (((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestOptionsDTO().getText().equals(((TestType4ItemView) view).getTitle())
                                            && ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().getVisibility() == View.INVISIBLE) {
                                        ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().setVisibility(View.VISIBLE);
                                        if (view.getParent() instanceof PredicateLayout) {
                                            ((PredicateLayout) view.getParent()).removeView(view);
                                            view.setOnTouchListener(null);
                                            view.setOnDragListener(null);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                ((TestType4ViewContainer) v).setItemVisibility(View.VISIBLE);
                                if (view.getParent() instanceof PredicateLayout) {
                                    ((PredicateLayout) view.getParent()).removeView(view);
                                    view.setOnTouchListener(null);
                                    view.setOnDragListener(null);
                                }
                            }

                            // The dragged view was made INVISIBLE at drag start, so it is shown
                            // again on its next queue turn; for a word dragged from the bottom
                            // this is the slot item itself.
                            View localViewh;
                            localViewh = (View) event.getLocalState();
                            if (localViewh != null) {
                                localViewh.post(() -> localViewh.setVisibility(View.VISIBLE));
                            }

                        } else if (v instanceof PredicateLayout && v.equals(bottomLinearLayout)) {
                            // Landing on the bottom row's free space does the same return as a
                            // slot, without the check on which slot was hit.
                            for (int i = 0; i < bottomLinearLayout.getChildCount(); i++) {
                                if (((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestOptionsDTO().getText().equals(((TestType4ItemView) view).getTitle())
                                        && ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().getVisibility() == View.INVISIBLE) {
                                    if (view.getParent() != null && view.getParent() instanceof PredicateLayout) {
                                        ((ViewGroup) view.getParent()).removeView(view);
                                        view.setOnTouchListener(null);
                                        view.setOnDragListener(null);
                                    }
                                    ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().setVisibility(View.VISIBLE);
                                    break;
                                }
                            }

                            View localViewh;
                            localViewh = (View) event.getLocalState();
                            if (localViewh != null) {
                                localViewh.post(() -> localViewh.setVisibility(View.VISIBLE));
                            }
                        } else if (v instanceof PredicateLayout && v.equals(upperLinearLayout)) {
                            // Landing on the upper row's free space appends a fresh copy with new
                            // listeners at the end; a word already in the row is removed first, so
                            // it is not doubled.
                            if (view.getParent().equals(upperLinearLayout)) {
                                ((ViewGroup) view.getParent()).removeView(view);
                                view.setOnTouchListener(null);
                                view.setOnDragListener(null);
                            }
                            PredicateLayout container = (PredicateLayout) v;
                            RelativeLayout viewContainer = TestType4ItemView_.build(getContext(), (TestType4ItemView) view, new MyTouchListener());
                            viewContainer.setOnDragListener(new MyDragListener());
                            container.addView(viewContainer);
                        } else if (v instanceof TestType4ItemView && v.getParent().equals(upperLinearLayout)) {
                            // Landing on an upper word inserts the copy at that word's index, read
                            // before the dragged word is removed. A dropped on C in [A,B,C] gives
                            // index 2, removal leaves [B,C], and the insert gives [B,C,A']. A word
                            // from the bottom leaves indexOfView at 0 and goes first.
                            if (view.getParent().equals(upperLinearLayout)) {
                                indexOfView = ((PredicateLayout) view.getParent()).indexOfChild(v);
                                ((ViewGroup) view.getParent()).removeView(view);
                                view.setOnTouchListener(null);
                                view.setOnDragListener(null);
                            }
                            PredicateLayout container = (PredicateLayout) v.getParent();
                            RelativeLayout viewContainer = TestType4ItemView_.build(getContext(), (TestType4ItemView) view, new MyTouchListener());
                            viewContainer.setOnDragListener(new MyDragListener());
                            container.addView(viewContainer, indexOfView);
                        }
                        // Every drop re-evaluates completeness, which updates the checker and the
                        // placeholder.
                        isResolved();
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        XLog.i("TEST4-->", "ACTION_DRAG_ENDED");
                        // A drop nobody accepted leaves the word where it was, so it is only made
                        // visible again.
                        if (!event.getResult()) {
                            final View droppedView = (View) event.getLocalState();
                            if (droppedView != null) {
                                droppedView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        droppedView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                        isRun = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
    }

    /**
     * Runs once the injected views exist; returns early when no test is set.
     */
    @AfterViews
    public void initMain() {
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        // Above API 28 words are moved by tap and swipe instead of system drag.
        if (Build.VERSION.SDK_INT > 28) {
            dragAndDropEnabled = false;
        }

        // Hands the help container, test container and checker to the base class.
        this.testHelpContainer = getView().findViewById(R.id.helpTextContainer);
        this.testContainer = getView().findViewById(R.id.baseTestContainer);
        this.bottomButton = this.checker;

        checkerState = CheckerState.NEXT;

        testDescription.setText(test, lesson);

        if (test.getExpression() != null) {
            isExpressionLearner = true;
        } else {
            isExpressionLearner = false;
        }

        // Expression audio is only preloaded into the audio manager, with the player hidden. A
        // test audio with a URL shows the player and sets the bottom container's weight to 70;
        // with no audio the weight is 100.
        if (test.getExpression() != null && test.getExpression().getAudio() != null) {
            getAudioManager().loadAudio(test.getExpression().getAudio());
            hideAudio();
        } else if (test.getAudio() != null && test.getAudio().getUrl() != null) {
            this.bindAudio(test.getAudio());
        } else {
            hideAudio();
        }

        // Rows are built only for an unchecked test: each option gets a bottom slot with touch and
        // drag listeners, plus a placeholder copy whose item is hidden.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            smartShuffle();
            for (TestOptionsDTO item : test.getTestOptions()) {
                TestType4ViewContainer viewContainer = TestType4ViewContainer_.build(getContext(), item, new MyTouchListener());
                viewContainer.setOnDragListener(new MyDragListener());
                viewContainer.setupForBottom();

                bottomLinearLayout.addView(viewContainer);
                TestType4ViewContainer placeholderItem = TestType4ViewContainer_.build(getContext(), item, new MyTouchListener());
                placeholderLayout.addView(placeholderItem);
                placeholderItem.setItemVisibility(View.INVISIBLE);
            }
            upperLinearLayout.setOnDragListener(new MyDragListener());
            bottomLinearLayout.setOnDragListener(new MyDragListener());
        }

        // Short 100 ms transitions for words entering the upper row; disappearing ones are off, so
        // removed words vanish at once.
        LayoutTransition childLt = new LayoutTransition();
        childLt.setDuration(100);
        childLt.disableTransitionType(LayoutTransition.DISAPPEARING);
        upperLinearLayout.setLayoutTransition(childLt);

        afterView = true;
        // The checker stays disabled until isResolved finds the answer complete.
        checker.disableCheck();
        checker.upAnim(false);
        helperArrowIsActive = true;

        // Posted on a new Handler, not mHandler, so the callback removals in onPause and clear do
        // not touch it.
        new Handler().postDelayed(new TestType4InvokeRunnable(this), 500);
    }

    /**
     * Shuffles the options in place and shuffles again while the words read the same as
     * getCorrectText, up to SHUFFLE_LIMIT retries. Because text is compared, an order that only
     * swaps identical words also counts as correct. With three distinct words a shuffle repeats
     * the answer one time in six, so the ten retries seldom run out.
     */
    private void smartShuffle() {
        if (this.test != null) {
            String correctText = this.getCorrectText();
            StringBuilder builder = new StringBuilder();
            Collections.shuffle(this.test.getTestOptions());
            // A single option cannot be reordered, so it is shuffled once and never retried.
            if (this.test.getTestOptions() != null && this.test.getTestOptions().size() > 1 && shuffleCount < SHUFFLE_LIMIT) {
                for (int i = 0; i < this.test.getTestOptions().size(); i++) {
                    builder.append(this.test.getTestOptions().get(i).getText());
                    builder.append(" ");
                }

                if (correctText.equals(builder.toString())) {
                    shuffleCount += 1;
                    smartShuffle();
                }
            }
        }
    }

    /**
     * Shows the player bound to the test audio and sets the bottom container's weight to 70 to
     * leave it room; the cast needs the container's parent to be a LinearLayout.
     */
    private void bindAudio(AssetDTO audioDTO) {
        contentAudio.setVisibility(View.VISIBLE);
        mediaPlayerContainer.setVisibility(View.VISIBLE);
        contentAudio.bind(new ContentAssetModel(audioDTO), getActivity(), 0, ContentAudio.MediaControlType.STOP);
        ((LinearLayout.LayoutParams) bottomLinearLayoutContainer.getLayoutParams()).weight = 70;
    }

    /**
     * Hides the player and returns the bottom container to weight 100.
     */
    private void hideAudio() {
        contentAudio.setVisibility(View.GONE);
        mediaPlayerContainer.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) bottomLinearLayoutContainer.getLayoutParams()).weight = 100;
    }

    @Click(R.id.bottom_button_test_1_3)
    public void checkCurrentTest() {
        // Drops any pending progressRunnable before the result is shown.
        if (mHandler != null)
            this.mHandler.removeCallbacks(this.progressRunnable);

        if (isResolved()) {

            Collections.sort(test.getTestOptions(), TestType4ReverseOptionsComparator.INSTANCE);

            StringBuilder upperText = new StringBuilder();
            StringBuilder bottomText = new StringBuilder();
            for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
                upperText.append(((TestType4ItemView) upperLinearLayout.getChildAt(i)).getTitle());
                upperText.append(" ");
                bottomText.append(test.getTestOptions().get(i).getText());
                bottomText.append(" ");
            }

            Log.i("TEST4 CHECK:", bottomText + " user: " + upperText);

            final boolean isCorrect = bottomText.toString().equals(upperText.toString());

            // All transition types are enabled at 150 ms, so replacing the row with the result
            // item animates.
            upperLinearLayout.getLayoutTransition().setDuration(150);
            upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);
            upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGE_APPEARING);
            upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.DISAPPEARING);
            upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);

            // The result event is posted before the checker and views change.
            CurrentTestCheckedEvent currentTestCheckedEvent = new CurrentTestCheckedEvent(test, isCorrect);
            ServiceBus.triggerEvent(currentTestCheckedEvent);

            if (isCorrect) {
                if (isExpressionLearner) {
                    checker.setCheckerToShowNext();
                } else {
                    checker.showNext();
                }
                setStatus(TestStatus.CORRECT);
                testCorrectionView.bindForTestType4(test, getCorrectTextTranslation(isExpressionLearner), true, getRightAnswerTitle(), null, getIsGoogleTranslated());
                showCorrectAnswerView();
                // A test id of 0 means the result is stored under the expression's id instead.
                if (test.getId() != 0) {
                    super.addTestResult(true, test.getId());
                } else {
                    super.addTestResult(true, test.getExpression().getId());
                }

                // The whole row collapses into one item: the expected sentence on a correct
                // background, or the learner's own sentence on an incorrect one.
                upperLinearLayout.removeAllViews();
                upperLinearLayout.addView(TestType4ItemView_.build(getContext(), bottomText.toString().trim(), R.drawable.test_item_correct));
                playCorrectAudio();
            } else {
                ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                checker.showNext();
                setStatus(TestStatus.INCORRECT_NO_FIXED);
                if (test.getId() != 0) {
                    super.addTestResult(false, test.getId());
                } else {
                    super.addTestResult(false, test.getExpression().getId());
                }

                upperLinearLayout.removeAllViews();
                upperLinearLayout.addView(TestType4ItemView_.build(getContext(), upperText.toString().trim(), R.drawable.test_item_incorrect));
            }

            // With the answer fixed, the bottom row is hidden and the test is marked solved.
            bottomLinearLayout.setVisibility(View.GONE);

            setSolved(true);

            if (testMotivationController != null) {
                testMotivationController.handleAnswer(testHelpContainer, this, isCorrect);
            }


        }
    }

    /**
     * Plays nothing unless autoplay is on; expression audio takes precedence over the test audio,
     * which needs a URL.
     */
    public void playCorrectAudio() {
        if (!isAutoPlayEnabled()) {
            return;
        }
        if (test.getExpression() != null && test.getExpression().getAudio() != null) {
            getAudioManager().play(test.getExpression().getAudio(), null);
        } else if (test.getAudio() != null && test.getAudio().getUrl() != null) {
            getAudioManager().play(test.getAudio(), null);
        }
    }

    @Override
    protected boolean hasTranslation() {
        // Only expression tests have a translation to toggle.
        return isExpressionLearner ? true : false;
    }

    public boolean getIsGoogleTranslated() {
        if (test.isGoogleTranslated()) {
            return true;
        }
        return false;
    }

    /**
     * Shows the solution after a wrong answer. Expression tests show the expression with its
     * translation and may autoplay audio. Other tests join the options, sorted in place by
     * TestType4ThirdOptionsComparator, with a trailing space after each word.
     */
    @Override
    @UiThread
    public void showCorrectAnswer() {
        setStatus(TestStatus.INCORRECT_FIXED);

        if (isExpressionLearner) {
            testCorrectionView.bindForTestType4(test, test.getExpression().getExpression(), false, getWrongAnswerTitle(), getCorrectTextTranslation(isExpressionLearner), getIsGoogleTranslated());
            showCorrectAnswerView();

            checker.setCheckerToShowNext();
            playCorrectAudio();
        } else {
            Collections.sort(test.getTestOptions(), TestType4ThirdOptionsComparator.INSTANCE);
            StringBuilder correctAnswerText = new StringBuilder();
            for (TestOptionsDTO option : test.getTestOptions()) {
                correctAnswerText.append(option.getText());
                correctAnswerText.append(" ");
            }

            final View childView;
            // getChildAt returns null for an empty row, where the index is -1, so the row itself
            // is used then.
            if (upperLinearLayout.getChildAt(upperLinearLayout.getChildCount() - 1) != null) {
                childView = upperLinearLayout.getChildAt(upperLinearLayout.getChildCount() - 1);
            } else {
                childView = upperLinearLayout;
            }

            // The listener only removes itself after the next layout pass.
            childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    XActivity.removeOnGlobalLayoutListener(childView, this);
                }
            });

            testCorrectionView.bindForTestType4(test, correctAnswerText.toString(), false, getWrongAnswerTitle(), getCorrectTextTranslation(isExpressionLearner), getIsGoogleTranslated());
            showCorrectAnswerView();
        }
    }

    /**
     * Toggles the upper row between the translated and the original expression, rebuilding it as
     * one item each time. The checker's label is set to the other state: the first click shows the
     * translation and offers ORIGINAL. It needs test.getExpression() to be set.
     */
    @Click(R.id.translate_question)
    public void translate() {
        upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);
        upperLinearLayout.getLayoutTransition().enableTransitionType(LayoutTransition.DISAPPEARING);
        upperLinearLayout.removeAllViews();

        StringBuilder linearLayoutTextBuilder = new StringBuilder();
        if (!showTranslated) {
            linearLayoutTextBuilder.append(test.getExpression().getTranslatedExpression());
            checker.changeTranslateText(TranslateState.ORIGINAL);
        } else {
            linearLayoutTextBuilder.append(test.getExpression().getExpression());
            checker.changeTranslateText(TranslateState.TRANSLATE);
        }

        upperLinearLayout.addView(TestType4ItemView_.build(getContext(), linearLayoutTextBuilder.toString(), R.drawable.test_item_correct));
        showTranslated = !showTranslated;
    }

    /**
     * Returns null for a non-expression test when the current user has a language code and that
     * language matches the learned one; otherwise expression tests get the translated expression
     * and the others the translated sentence.
     */
    private String getCorrectTextTranslation(boolean isExpressionLearner) {
        if (!isExpressionLearner && app.getCurrentUser() != null && app.getCurrentUser().getLanguageCode() != null && app.getCurrentUser().isLanguageMatchesWithLearnedLanguage()) {
            return null;
        }
        if (isExpressionLearner) {
            return test.getExpression().getTranslatedExpression();
        } else {
            return test.getTranslatedSentence();
        }
    }

    /**
     * Flies a copy of clickView between rows: from the upper row back to its invisible bottom
     * slot, or from a bottom slot to a new invisible copy appended to the upper row. Only one
     * flight runs at a time, and animInProgress and isAnimated are cleared when it ends or is
     * cancelled.
     */
    @UiThread
    public void crossAnim(final TestType4ItemView clickView) {

        if (animInProgress) {
            return;
        } else {
            animInProgress = true;
            clickView.setIsAnimated(true);
        }

        // APPEARING is off so the new upper copy does not animate on its own while the flying copy
        // lands; MyDragListener, checkCurrentTest and translate turn it back on.
        upperLinearLayout.getLayoutTransition().disableTransitionType(LayoutTransition.APPEARING);

        // Start and end points are taken relative to baseTestContainer because the flying copy
        // lives there and translation is relative to its parent.
        int[] containerLoc = new int[2];
        baseTestContainer.getLocationOnScreen(containerLoc);
        final float cX = containerLoc[0];
        final float cY = containerLoc[1];

        int[] from = new int[2];
        clickView.getLocationOnScreen(from);
        final float startX = (from[0] - cX);
        final float startY = (from[1] - cY);
        final TestType4ItemView finalTo;

        // A word whose parent is a PredicateLayout is in the upper row. Its destination is the
        // first bottom slot with the same text whose item is INVISIBLE, the slot it was taken
        // from. It is removed from the row at once, so its getParent() is null from here on.
        if (clickView.getParent() instanceof PredicateLayout) {

            TestType4ItemView to = null;
            int i = 0;
            while (i < bottomLinearLayout.getChildCount()) {
                if (((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestOptionsDTO().getText().equals(clickView.getTitle())
                        && ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().getVisibility() == View.INVISIBLE) {
                    to = ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView();
                    ((PredicateLayout) clickView.getParent()).removeView(clickView);
                    clickView.setOnTouchListener(null);
                    clickView.setOnDragListener(null);
                    break;
                }
                i++;
            }
            finalTo = to;
            upperLinearLayout.getLayoutTransition().disableTransitionType(LayoutTransition.APPEARING);
        } else if (clickView.getParent().getParent() instanceof TestType4ViewContainer) {
            // A word inside a bottom container gets an invisible copy in the upper row as its
            // landing target.
            finalTo = TestType4ItemView_.build(getContext(), clickView, new MyTouchListener());
            finalTo.setOnDragListener(new MyDragListener());
            finalTo.setVisibility(View.INVISIBLE);
            upperLinearLayout.addView(finalTo);
            upperLinearLayout.getLayoutTransition().disableTransitionType(LayoutTransition.APPEARING);
        } else {
            return;
        }

        // No matching invisible slot was found, so the word stays in the upper row and both flags
        // are released.
        if (finalTo == null) {
            clickView.setIsAnimated(false);
            animInProgress = false;
            return;
        }

        // The flying copy starts hidden and is shown only when the animation starts.
        final TestType4ItemView animView = TestType4ItemView_.build(getContext(), clickView.getTitle());
        baseTestContainer.addView(animView);
        animView.setVisibility(View.GONE);
        final TestType4ItemView animView2 = animView;
        finalTo.invalidate();
        int[] to2 = new int[2];
        finalTo.getLocationOnScreen(to2);

        // Only the bottom-to-upper case adds the upper row's next free position plus 4sdp to the
        // target. In the other case clickView was already removed, its parent is null and the
        // offset is 0: a slot at screen (300, 500) with the container at (0, 200) gives a target
        // of (300, 300).
        final float toX = (to2[0] - cX) + (clickView.getParent() != null && clickView.getParent().getParent() != null && clickView.getParent().getParent() instanceof TestType4ViewContainer ?
                upperLinearLayout.getNextXPos() + (int) getResources().getDimension(R.dimen._4sdp) : 0);
        final float toY = (to2[1] - cY) + (clickView.getParent() != null && clickView.getParent().getParent() != null && clickView.getParent().getParent() instanceof TestType4ViewContainer ?
                upperLinearLayout.getNextYPos() + (int) getResources().getDimension(R.dimen._4sdp) : 0);

        AnimatorSet moveList = new AnimatorSet();
        animView2.setTranslationX(startX);
        animView2.setTranslationY(startY);

        ObjectAnimator goToXEnterAnimator = ObjectAnimator.ofFloat(animView2, "translationX", animView2.getTranslationX(), toX);
        ObjectAnimator goToYEnterAnimator = ObjectAnimator.ofFloat(animView2, "translationY", animView2.getTranslationY(), toY);

        // X and Y animate together, for 150 ms as set below.
        moveList.play(goToYEnterAnimator).with(goToXEnterAnimator);
        moveList.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animators) {
                // The destination is shown at alpha 0 during the flight, so it already holds its
                // place in the layout but stays unseen until the copy lands.
                animView2.setVisibility(View.VISIBLE);
                finalTo.setVisibility(View.VISIBLE);
                finalTo.setAlpha(0);
                clickView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel finish the move the same way: reveal the destination, drop the
                // flying copy, keep the source hidden (a hidden bottom item marks its word as
                // placed), re-check completeness and release the lock.
                finalTo.setAlpha(1);
                baseTestContainer.removeView(animView2);
                clickView.setVisibility(View.INVISIBLE);
                clickView.setIsAnimated(false);
                TestType4.this.isResolved();
                animInProgress = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                finalTo.setAlpha(1);
                baseTestContainer.removeView(animView2);
                clickView.setVisibility(View.INVISIBLE);
                clickView.setIsAnimated(false);
                TestType4.this.isResolved();
                animInProgress = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        finalTo.getTextView().setBackground(getResources().getDrawable(R.drawable.test_border));

        moveList.setDuration(150);
        moveList.start();
    }

    /**
     * The answer counts as complete when the upper row holds as many words as there are bottom
     * slots, such as 4 of 4; the checker is enabled or disabled to match, after the placeholder is
     * updated.
     */
    public boolean isResolved() {
        updatePlaceholder();
        if (upperLinearLayout.getChildCount() == bottomLinearLayout.getChildCount()) {
            checker.enableCheck();
            return true;
        }
        checker.disableCheck();
        return false;
    }

    /**
     * The placeholder fades out as soon as one word is placed and fades back in when the row is
     * emptied.
     */
    private void updatePlaceholder() {
        if (upperLinearLayout.getChildCount() > 0) {
            AnimationHelper.alphaFadeOutAnimation(placeholderLayout, 150);
        } else {
            AnimationHelper.alphaFadeInAnimation(placeholderLayout, 150);
        }
    }

    /**
     * Fades the arrow in only while the fragment is attached and the arrow view exists.
     */
    public void showTestHelperArrow() {
        if (this.isAdded())
            if (testHelperArrow != null)
                AnimationHelper.alphaFadeInAnimation(testHelperArrow);
    }

    @UiThread
    void hideHelperArrow() {
        if (helperArrowIsActive) {
            helperArrowIsActive = false;
            AnimationHelper.alphaFadeOutAnimation(testHelperArrow, 500);
        }
    }

    /**
     * Shows pending motivation first. Otherwise, in NEXT state it clears both rows and their
     * listeners before advancing the content activity, and in any other state it hides the help.
     */
    @Click(R.id.next)
    public void next() {
        if (!showMotivation) {
            if (checkerState == CheckerState.NEXT) {
                removeDragAndDropListeners();
                getContentActivity().next();
            } else {
                hideHelp();
            }
        } else {
            showMotivation();
        }
    }

    /**
     * Stops a pending progressRunnable when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (this.mHandler != null)
            this.mHandler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Opening the lesson description hides the helper arrow, as the first touch on a word does.
     */
    @Subscribe
    public void onShowLessonDescriptionEventHide(ShowLessonDescriptionEvent showLessonDescriptionEvent) {
        this.hideHelperArrow();

    }

    /**
     * Opening the lesson methodic hides it the same way.
     */
    @Subscribe
    public void onShowLessonMethodicEventHide(ShowLessonMethodicEvent showLessonMethodicEvent) {
        this.hideHelperArrow();
    }

    /**
     * Releases the fragment's state: pending callbacks, the correction view, both rows with their
     * listeners, the checker, the description and the root layout. shuffleCount is reset, so a
     * reused fragment shuffles with a fresh limit.
     */
    @Override
    public void clear() {
        super.clear();

        if (mHandler != null)
            mHandler.removeCallbacks(this.progressRunnable);

        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        progressRunnable = null;
        removeDragAndDropListeners();
        if (checker != null) {
            checker.clear();
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        shuffleCount = 0;

        // Reflection nulls the public fields that getFields returns, inherited ones included; a
        // failure on one field ends the loop, and the exception is only printed.
        try {
            Field[] field = this.getClass().getFields();
            for (Field item : field) {
                item.set(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the VM to collect; the call is only a hint.
        System.gc();
    }

    /**
     * Detaches touch and drag listeners from both rows and their words, then empties both rows;
     * the null checks let it run when the views were never injected.
     */
    public void removeDragAndDropListeners() {

        if (upperLinearLayout != null) {
            upperLinearLayout.setOnDragListener(null);
            for (int i = 0; i < upperLinearLayout.getChildCount(); i++) {
                upperLinearLayout.getChildAt(i).setOnTouchListener(null);
                upperLinearLayout.getChildAt(i).setOnDragListener(null);
            }
            upperLinearLayout.removeAllViews();
        }

        if (bottomLinearLayout != null) {
            bottomLinearLayout.setOnDragListener(null);
            for (int i = 0; i < bottomLinearLayout.getChildCount(); i++) {
                // Bottom children are slots: the drag listener sits on the slot itself, and the
                // touch and drag listeners of its word sit on the inner item.
                bottomLinearLayout.getChildAt(i).setOnDragListener(null);
                ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().setOnTouchListener(null);
                ((TestType4ViewContainer) bottomLinearLayout.getChildAt(i)).getTestType4ItemView().setOnDragListener(null);
            }
            bottomLinearLayout.removeAllViews();
        }
    }
}
