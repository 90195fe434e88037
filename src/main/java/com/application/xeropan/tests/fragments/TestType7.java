/*
 * Runs a spelling exercise in which the expression's characters become tiles: punctuation and some
 * helper letters sit pre-placed in an upper row of slots, and the remaining letters are shuffled
 * into a lower row. initMain builds both rows, setUserVisibleHint attaches or removes the
 * listeners, and taps or drags move tiles through dropUpDown, dropUpDownFallback, crossAnimation,
 * findSpotForView and MyDragListener. Each slot keeps a booked flag beside its children, and
 * refreshBookedViews resyncs those flags from child counts only while interactionCount is zero.
 * Once isResolved finds every upper slot filled, checkCurrentTest joins the upper tiles into
 * finalResult for isCorrect.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XLog;
import com.application.xeropan.core.XeropanHelper;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType7DropSpot;
import com.application.xeropan.tests.view.TestType7TextView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CorrectionPopUpHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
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

@EFragment(R.layout.test_type_7)
public class TestType7 extends TestFragment {

    /**
     * Upper bound on how many times smartShuffle reshuffles the bottom letters; once shuffleCount
     * reaches it, the current order is kept even if it spells the answer.
     */
    private final static int SHUFFLE_LIMIT = 10;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; dropUpDownFallback uses them to find the
     * upper slot a moved tile started from.
     */
    private float impactPointX = 0, impactPointY = 0;
    /**
     * Chooses between two move paths: true starts a system drag that MyDragListener handles, false
     * lets ACTION_UP run dropUpDownFallback, which finds the target slot from raw touch
     * coordinates. initMain clears it above API 28, and disableTouch clears it too.
     */
    private boolean dragAndDropEnabled = true;

    /**
     * Called when a crossAnimation starts; while the count is above zero refreshBookedViews leaves
     * every booked flag alone, so a flag set for a slot whose tile is still flying is not reset
     * from that slot's empty child list.
     */
    private void startInteraction() {
        interactionCount++;
        Log.d("INTERACTION", "start");
    }

    /**
     * Decrements without going below zero, then resyncs booked flags; the resync only takes effect
     * once the last running animation has ended. Synchronized on the fragment.
     */
    private void endInteraction() {
        synchronized (this) {
            if (interactionCount > 0) {
                interactionCount--;
            }
            refreshBookedViews();
            Log.d("INTERACTION", "end, interactions: " + interactionCount);
        }
    }

    /**
     * Selects which upper positions receive pre-placed helper letters; initMain picks a value from
     * the letter count and whether punctuation is present, and the loop that builds the upper row
     * maps each value to start and end indexes.
     */
    enum CharaterHelp {
        NONE,
        CHARACTER_HELP_1_AT_START,
        CHARACTER_HELP_1_AT_START_1_AT_END,
        CHARACTER_HELP_2_AT_START_1_AT_END,
        CHARACTER_HELP_2_AT_START_2_AT_END,
        CHARACTER_HELP_3_AT_START_2_AT_END,
        CHARATER_HELP,
        CHARATER_HELP_PLUS_2_RANDOM,
        CHARATER_HELP_PLUS_3_RANDOM
    }

    /**
     * Set in initMain and read only while the upper slots are created.
     */
    CharaterHelp helpType;
    @ViewById
    RelativeLayout resultContainer;
    /**
     * Fragment-wide gesture flag: set on ACTION_DOWN and ACTION_DRAG_STARTED, cleared on ACTION_UP
     * and ACTION_DRAG_ENDED. A second ACTION_DOWN is ignored while it is set, and ACTION_MOVE is
     * only handled while it is set.
     */
    boolean isRun = false;
    /**
     * Becomes true at the end of initMain; setUserVisibleHint touches listeners only after that,
     * since the rows are built there.
     */
    boolean afterView = false;
    /**
     * True from the moment dropUpDown or dropUpDownFallback starts a crossAnimation until that
     * animation ends or is cancelled; ACTION_DRAG_ENDED reads it so a tile that is already flying
     * is not also sent to a bottom spot.
     */
    boolean dropAnim = false;
    @ViewById
    ImageView arrow;
    @ViewById
    LinearLayout container;
    @ViewById
    LinearLayout check;
    @ViewById
    TextSwitcher resultText;
    @ViewById
    TestType7DropSpot upperLinearLayout;
    @ViewById
    TestType7DropSpot bottomLinearLayout;
    @ViewById
    LinearLayout arrowContainer;
    /**
     * Side of a tile in pixels, computed in initMain; tiles are boxWidth wide and boxWidth plus
     * extraHeight(boxWidth) tall.
     */
    int boxWidth;
    @ViewById
    RelativeLayout animLayout;
    @ViewById
    ImageView expressionImage;
    @ViewById
    TestCorrectionView testCorrectionView;
    @ViewById
    TestDescription testDescription;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    CardView imageContainer;
    @ViewById
    Checker checker;
    /**
     * Cached in initMain; crossAnimation uses it as the vertical offset when the system navigation
     * bar is not visible.
     */
    private int systemBottomNavBarHeight;
    /**
     * Letters for the bottom row, in the order their tiles are created: all letters, minus every
     * punctuation entry (removeAll drops each equal element), minus one copy per helper letter
     * removed in addHelperCharacter.
     */
    private List<String> lettersWithoutSpecChar;
    /**
     * Hand-pointer animation played on the arrow the first time a non-sample lesson shows this
     * test.
     */
    private Animation move;
    /**
     * Raw screen position of the latest ACTION_MOVE, reset to zero on ACTION_UP; when both are
     * still zero at release, dropUpDownFallback treats the gesture as a tap.
     */
    private float rawX;
    private float rawY;
    View currentDragItem = null;
    /**
     * Slots a bottom-row tile can land in: the empty upper slots and all bottom spots.
     * refreshBookedViews and the listener setup iterate it; helper and punctuation slots are left
     * out.
     */
    ArrayList<TestType7DropSpot> dropSpots = new ArrayList<>();
    /**
     * Bottom tiles in creation order, which is also their left-to-right, row-by-row spot order;
     * getTutorialLetterPosition relies on that to turn a list index into a row and a column.
     */
    ArrayList<TestType7TextView> dragItems = new ArrayList<>();

    /**
     * Attempts made by smartShuffle so far; reset only in clear.
     */
    private int shuffleCount;
    /**
     * The answer read from the upper row in checkCurrentTest; isCorrect and the translate toggle
     * read it afterwards, so both need a completed check first.
     */
    private String finalResult;
    /**
     * True while crossAnimation runs; touch moves and all drag events are ignored meanwhile so a
     * tile in flight is not moved a second time.
     */
    private boolean isPlayingAnim;
    /**
     * Number of crossAnimations started and not yet ended; see startInteraction and
     * endInteraction.
     */
    private int interactionCount = 0;
    /**
     * Whether the result box currently shows the translation; flipped on each translate click.
     */
    private boolean showTranslated = false;
    /**
     * Screen size cached in initMain; translate caps the result box at 80% of this width.
     */
    private int displayWidth, displayHeight;
    /**
     * Result box width chosen in checkCurrentTest; translate scales from it and restores it.
     */
    private int resultBoxOriginalWidth = 0;
    /**
     * First letter that gets an empty upper slot, in expression order; the tutorial arrow is
     * placed over the bottom tile with the same text.
     */
    private String tutorialLetter = "";

    @Click(R.id.check)
    public void checkCurrentTest() {
        // Does nothing until every upper slot holds a tile; isResolved also switches the checker
        // to match.
        if (isResolved()) {
            // Blocks a second check while the result animations run.
            check.setClickable(false);
            String result = "";
            // Reads the upper rows left to right, slot by slot, taking each slot's single tile;
            // every tile loses its touch and click listener so the answer is frozen.
            for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
                LinearLayout linearLayout = (LinearLayout) upperLinearLayout.getChildAt(index);
                for (int index2 = 0; index2 < linearLayout.getChildCount(); index2++) {
                    result = result + ((TestType7TextView) ((TestType7DropSpot) linearLayout.getChildAt(index2)).getChildAt(0)).getText();
                    ((LinearLayout) linearLayout.getChildAt(index2)).getChildAt(0).setOnTouchListener(null);
                    ((LinearLayout) linearLayout.getChildAt(index2)).getChildAt(0).setOnClickListener(null);
                }
            }

            // The result box size comes from the first upper row only: width is the sum of its
            // slots' measured widths and height the last slot's. For example five slots of 100 px
            // give 500, scaled to 400 below.
            int height = 0;
            int width = 0;

            for (int i = 0; i < ((TestType7DropSpot) upperLinearLayout.getChildAt(0)).getChildCount(); i++) {
                width = width +  ((TestType7DropSpot) upperLinearLayout.getChildAt(0)).getChildAt(i).getMeasuredWidth();
                height = ((TestType7DropSpot) upperLinearLayout.getChildAt(0)).getChildAt(i).getMeasuredHeight();
            }
            width = (int) (width * 0.8F);

            finalResult = result;

            // The box keeps this width until translate changes it, so it is also saved as the
            // original.
            resultText.getLayoutParams().width = width;
            resultText.getLayoutParams().height = height;
            resultBoxOriginalWidth = width;

            // Any exception while installing the factory is only printed and the switcher setup
            // goes on; a ViewSwitcher accepts at most two children, so a repeated install would
            // throw here.
            try {
                resultText.setFactory(new TestType7ViewFactory(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fade animations used whenever the switcher changes text, including in translate.
            resultText.setInAnimation(getContext(), R.anim.image_fade_switcher_in);
            resultText.setOutAnimation(getContext(), R.anim.image_fade_switcher_out);

            resultText.setText(result);

            // The upper row fades out over 300 ms; TestType7AnimationEndListener receives the end
            // of that fade.
            AnimationHelper.alphaFadeOutAnimation(upperLinearLayout, 300, new TestType7AnimationEndListener(this));

            // The motivation controller gets the answer's correctness before the test is marked
            // solved.
            if (testMotivationController != null) {
                testMotivationController.handleAnswer(testHelpContainer, this, isCorrect());
            }
            // From here on setUserVisibleHint no longer re-attaches the drag listeners.
            setSolved(true);
        }
    }


    @Click(R.id.next)
    public void nextClicked() {
        doOnNextButtonClick();
    }

    @Override
    public void clear() {
        // With zero here the reflective loop below runs over every public field.
        final int TO_CLEAR = 0;
        super.clear();

        if (checker != null) {
            checker.clear();
        }

        // Each helper view is cleared and its reference set to null, so the null checks make a
        // repeated clear skip it.
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        if (dropSpots != null) {
            dropSpots.clear();
            dropSpots = null;
        }

        // Detaches the drag listener of each row container, then removes the rows together with
        // their slots and tiles.
        if (upperLinearLayout != null) {
            for (int index1 = 0; index1 < upperLinearLayout.getChildCount(); index1++) {
                upperLinearLayout.getChildAt(index1).setOnDragListener(null);
            }
            upperLinearLayout.removeAllViews();
        }

        if (bottomLinearLayout != null) {
            for (int index1 = 0; index1 < bottomLinearLayout.getChildCount(); index1++) {
                bottomLinearLayout.getChildAt(index1).setOnDragListener(null);
            }
            bottomLinearLayout.removeAllViews();
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        this.shuffleCount = 0;

        try {
            // getFields returns only public fields, inherited ones included; the package-private
            // @ViewById fields and the private fields of this class are not reached.
            Field[] fields = this.getClass().getFields();
            for (int index0 = 0; index0 < fields.length - TO_CLEAR; index0++) {
                fields[index0].set(this, null);
            }
        } catch (Exception e) {
            // clearing stops at the first field that cannot be set to null
        }

        // Only a request; the runtime may ignore it.
        System.gc();
    }

    /**
     * Needs getView() to be non-null; plays the noshake animation on the given view.
     */
    public void startNoShakeAnimation(View view) {
        Animation noShake = AnimationUtils.loadAnimation(getView().getContext(), R.anim.noshake);
        view.startAnimation(noShake);
    }

    /**
     * LinearLayout.LayoutParams takes width first, so height2 becomes the width and width2 the
     * height; crossAnimation passes the tile's width then its height, so the copy matches the
     * tile. The same params object sizes both the border box and its text view.
     */
    public View createWordView(int height2, int width2, String letter) {
        LinearLayout linearLayout = new LinearLayout(getView().getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height2, width2);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.test_border));
        linearLayout.setGravity(Gravity.CENTER);

        TextView textView = new TestType7TextView(getContext());
        textView.setLayoutParams(params);
        textView.setText(letter);
        linearLayout.addView(textView);

        return linearLayout;
    }

    /**
     * Moves a tile into a target slot by flying a copy: the copy is added to animLayout at the
     * tile's window position and slides to the slot over 150 ms, after which the real tile is
     * moved from its old parent to the slot.
     */
    public void crossAnimation(final View view, final LinearLayout linearLayout) {
        final ViewGroup viewGroup = animLayout;

        // Vertical correction for display cutouts and the navigation bar: the notch height if
        // there is one, otherwise zero, replaced by the cached navigation bar height whenever the
        // bar is not visible.
        int SoftNavigationBarHeight;
        if (UiUtils.hasNotch(getActivity())) {
            SoftNavigationBarHeight = UiUtils.getNotchHeight(getActivity());
        } else  {
            SoftNavigationBarHeight = 0;
        }
        if (!UiUtils.getSystemBottomNavBarVisibility(getActivity())) {
            SoftNavigationBarHeight = systemBottomNavBarHeight;
        }

        final int[] locationAnimator = new int[2];
        final int[] locationNew = new int[2];
        linearLayout.getLocationInWindow(locationNew);
        view.getLocationInWindow(locationAnimator);
        final LinearLayout animatorView = (LinearLayout) createWordView(view.getWidth(), view.getHeight(), ((TestType7TextView) view).getText().toString());
        // Converts a window y into animLayout's space by subtracting the screen height not covered
        // by animLayout. Example: screen 2000 px, animLayout 1800 px, tile at window y 900 and no
        // correction gives 900 − 200 = 700.
        animatorView.setTranslationY(locationAnimator[1] - (UiUtils.getHeight(getView().getContext()) - viewGroup.getMeasuredHeight()) - SoftNavigationBarHeight);
        animatorView.setTranslationX(locationAnimator[0]);

        final int targetX = locationNew[0];
        // The target's x comes from its window location, but its y from getRelativeTop, the sum of
        // view tops up to the root view, shifted the same way as the start.
        final int targetY = (this.getRelativeTop(linearLayout) - (UiUtils.getHeight(getView().getContext()) - viewGroup.getMeasuredHeight())) - SoftNavigationBarHeight;

        Log.d("TEST_7", "from " + animatorView.getTranslationX() + " x " + animatorView.getTranslationY());
        Log.d("TEST_7", "to " + targetX +" x "+ targetY);

        viewGroup.addView(animatorView);
        animatorView.animate().translationX(targetX).translationY(targetY).setDuration(150).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The real tile is hidden while its copy flies, the count blocks
                // refreshBookedViews, and the booked flag moves from the tile's current slot to
                // the target at once so other moves cannot pick the same target.
                startInteraction();
                view.setVisibility(View.INVISIBLE);
                isPlayingAnim = true;
                if (view.getParent() != null) ((TestType7DropSpot) view.getParent()).setBooked(false);
                ((TestType7DropSpot) linearLayout).setBooked(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // This animation's count is still held here, so the resync waits for
                // endInteraction below, after the tile has left its old slot and joined the new
                // one.
                refreshBookedViews();
                viewGroup.removeView(animatorView);
                view.setVisibility(View.VISIBLE);
                ((LinearLayout) view.getParent()).removeView(view);
                linearLayout.addView(view);
                dropAnim = false;
                // ACTION_UP removed the tile's touch listener before the move started; a fresh one
                // is attached once it sits in its new slot.
                view.setOnTouchListener(new MyTouchListener());
                // Updates the check button for the new layout.
                isResolved();
                isPlayingAnim = false;
                endInteraction();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Finishes the same move immediately: the copy is removed and the tile put into
                // the target slot with the booked flags moved across.
                refreshBookedViews();
                viewGroup.removeView(animatorView);
                view.setVisibility(View.VISIBLE);
                ((TestType7DropSpot) view.getParent()).setBooked(false);
                ((LinearLayout) view.getParent()).removeView(view);
                ((TestType7DropSpot) linearLayout).setBooked(true);
                linearLayout.addView(view);
                dropAnim = false;
                isResolved();
                isPlayingAnim = false;
            }

        });
    }

    /**
     * Resyncs each slot's booked flag from its children: an empty slot becomes free, a slot with
     * one or more children booked. Skipped entirely while any crossAnimation is running.
     */
    private void refreshBookedViews() {
        if (interactionCount == 0) {
            Log.d("INTERACTION", "check");
            for (TestType7DropSpot lin : dropSpots) {
                if (lin.getChildCount() == 0) {
                    lin.setBooked(false);
                } else if (lin.getChildCount() > 1) {
                    Log.d("TestType7Bug", "MEGBASZÓDOTT");
                    lin.setBooked(true);
                } else {
                    lin.setBooked(true);
                }
            }
        }
    }

    /**
     * Recursively adds each ancestor's top until the parent is the root view, giving the view's
     * top relative to the root. Example: a slot at top 8 in a row at top 0 in a container at top
     * 600 gives 608 plus the tops of the container's own ancestors.
     */
    private int getRelativeTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getRelativeTop((View) view.getParent());
        }
    }

    /**
     * A new instance is attached to each bottom tile and re-attached after every move; x and y
     * keep the ACTION_DOWN position in the tile's own coordinates.
     */
    private final class MyTouchListener implements View.OnTouchListener {

        float x;
        float y;
        boolean isDragStarted = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            synchronized (this) {
                // On every touch event the tutorial arrow fades out over 150 ms and, outside
                // sample lessons, the hint is recorded as shown.
                ObjectAnimator arrowFade = ObjectAnimator.ofFloat(arrowContainer, "alpha", 0);
                arrowFade.setDuration(150);
                arrowFade.start();
                if (lesson != null && lesson.isSampleLesson() == false) {
                    app.getSettings().setDragNDropLetterTestCursorShowed(true);
                }

                Log.d("testtype7log", "state: " + event.toString());
                // A new gesture starts only if no other one is in progress, because isRun is
                // shared by all tiles and the drag listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !isRun) {
                    Log.d("testtype7log", "action down and isrun false variables: isrun: " + isRun + " ,isplayinganim: " + isPlayingAnim);
                    isRun = true;
                    isDragStarted = false;
                    x = event.getX();
                    y = event.getY();
                    impactPointX = event.getRawX();
                    impactPointY = event.getRawY();
                    // In fallback mode the pressed tile gets a highlighted border until ACTION_UP.
                    if (!dragAndDropEnabled) {
                        view.setBackground(getResources().getDrawable(R.drawable.test_border_ux));
                    }
                    currentDragItem = view;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release ends the gesture; the touch listener is removed first so the tile
                    // cannot be grabbed again while it moves. In drag mode dropUpDown sends the
                    // tile to the first free slot of the other row; in fallback mode
                    // dropUpDownFallback decides from where the finger was last seen.
                    Log.d("testtype7log", "action up variables: isrun: " + isRun + " ,isplayinganim: " + isPlayingAnim);
                    isRun = false;
                    isDragStarted = false;
                    view.setOnTouchListener(null);
                    if (dragAndDropEnabled) {
                        dropUpDown(view, (View) view.getParent());
                    } else {
                        dropUpDownFallback(view, (View) view.getParent());
                    }
                    view.setVisibility(View.VISIBLE);
                    if (!dragAndDropEnabled) {
                        view.setBackground(getResources().getDrawable(R.drawable.test_border));
                    }
                    // Clears the last move position so the next gesture starts from zero, which
                    // dropUpDownFallback reads as no movement.
                    impactPointY = 0;
                    impactPointY = 0;
                    rawX = 0;
                    rawY = 0;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && isRun) {
                    Log.d("testtype7log", "action moove before return variables: isrun: " + isRun + " ,isplayinganim: " + isPlayingAnim);
                    // Moves are swallowed while a tile is flying.
                    if (isPlayingAnim) {
                        return true;
                    }
                    Log.d("testtype7log", "action moove after return variables: isrun: " + isRun + " ,isplayinganim: " + isPlayingAnim);
                    rawX = event.getRawX();
                    rawY = event.getRawY();

                    // A system drag starts once the finger leaves a 10 px band around the down
                    // point on either axis: a down at (20, 20) and a move to (31, 20) exceed 20 +
                    // 10 and start it. The tile itself is the drag's local state, which
                    // MyDragListener reads, and it is hidden while its shadow follows the finger.
                    if (dragAndDropEnabled && !isDragStarted) {
                        if (((x + 10) < event.getX() || (x - 10) > event.getX()) || ((y + 10) < event.getY() || (y - 10) > event.getY())) {
                            ClipData clipData = ClipData.newPlainText("", "");
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                            view.startDrag(clipData, shadowBuilder, view, 0);
                            isDragStarted = true;
                            view.setVisibility(View.INVISIBLE);
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture only makes the tile visible again.
                    view.setVisibility(View.VISIBLE);
                }

                // Only down and move events are consumed, which keeps this tile receiving the rest
                // of the gesture.
                return (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
            }
        }

    }

    /**
     * One instance is shared by the row containers and each slot gets its own, so the fields below
     * are per listener: startLinearLayout is set when a drag begins, currentLinearLayout on
     * entering a view and lastLinearLayout on leaving one, and all are reset when the drag ends.
     */
    class MyDragListener implements View.OnDragListener {

        boolean wasDrop = false;
        TestType7DropSpot currentLinearLayout;
        View moveItem;
        TestType7DropSpot lastLinearLayout;
        TestType7DropSpot startLinearLayout;

        @Override
        public boolean onDrag(View view, DragEvent event) {
            synchronized (this) {
                if (view != null) {
                    // While a tile is flying, every drag event is accepted and ignored.
                    if (isPlayingAnim) {
                        return true;
                    }
                    // The dragged tile, passed as local state by MyTouchListener's startDrag.
                    View linearLayout = (View) event.getLocalState();
                    // A false return, as at drag start when the tile is detached, stops this
                    // listener from receiving the rest of that drag.
                    if (linearLayout != null && linearLayout.getParent() != null) {
                        switch (event.getAction()) {
                            // Every listener hears the start of a drag and records the slot the
                            // tile was in.
                            case
                                    DragEvent.ACTION_DRAG_STARTED:
                                isRun = true;
                                XLog.i("TEST7", "ACTION_DRAG_STARTED");
                                startLinearLayout = (TestType7DropSpot) linearLayout.getParent();
                                break;
                            case
                                    DragEvent.ACTION_DRAG_ENTERED:
                                XLog.i("TEST7", "ACTION_DRAG_ENTERED");
                                // Entering an upper-row slot that already holds a tile displaces
                                // that tile; the first bottom row and the first two upper rows,
                                // being row containers, are never treated as slots here.
                                currentLinearLayout = (TestType7DropSpot) view;
                                if (view != (View) bottomLinearLayout.getChildAt(0) && view != upperLinearLayout.getChildAt(0) && view != upperLinearLayout.getChildAt(1)) {
                                    if (((LinearLayout) view).getChildCount() > 0  && view.getParent().getParent() == upperLinearLayout) {

                                        // The first entry of a drag has no earlier exit to compare
                                        // with, so the entered slot stands in for it and no
                                        // displacement happens.
                                        if (lastLinearLayout == null) lastLinearLayout = currentLinearLayout;

                                        // Coming from another slot: the dragged tile is taken out
                                        // of that slot, and the entered slot's tile is moved into
                                        // it if it is now empty, otherwise to the first free
                                        // bottom spot.
                                        if (currentLinearLayout != lastLinearLayout && lastLinearLayout != upperLinearLayout.getChildAt(0) && lastLinearLayout != upperLinearLayout.getChildAt(1) && lastLinearLayout != bottomLinearLayout.getChildAt(0)) {
                                            lastLinearLayout.setBooked(false);
                                            lastLinearLayout.removeView(linearLayout);
                                            moveItem = currentLinearLayout.getChildAt(0);
                                            currentLinearLayout.setBooked(false);
                                            currentLinearLayout.removeView(moveItem);
                                            if (lastLinearLayout.getChildCount() > 0) {
                                                findSpotForView(moveItem);
                                            } else {
                                                lastLinearLayout.setBooked(true);
                                                lastLinearLayout.addView(moveItem);
                                            }
                                        } else if(currentLinearLayout != lastLinearLayout && (lastLinearLayout == upperLinearLayout.getChildAt(0) || lastLinearLayout == upperLinearLayout.getChildAt(1) || lastLinearLayout == bottomLinearLayout.getChildAt(0))){
                                            // Coming from a row container: the dragged tile leaves
                                            // its start slot and the displaced tile is put there,
                                            // or sent to the first free bottom spot when the view
                                            // last left still has children.
                                            Log.i("TEST7", "VISSZAPAKOLGATÁS");
                                            moveItem = currentLinearLayout.getChildAt(0);
                                            startLinearLayout.setBooked(false);
                                            startLinearLayout.removeView(linearLayout);
                                            currentLinearLayout.setBooked(false);
                                            currentLinearLayout.removeView(moveItem);
                                            if (lastLinearLayout.getChildCount() > 0) {
                                                findSpotForView(moveItem);
                                            } else {
                                                startLinearLayout.setBooked(true);
                                                startLinearLayout.addView(moveItem);
                                            }
                                        }
                                    }
                                }
                                break;
                            case
                                    DragEvent.ACTION_DROP:
                                XLog.i("TEST7", "ACTION_DROP");
                                // Marks the drag as dropped so ACTION_DRAG_ENDED does not relocate
                                // the tile.
                                wasDrop = true;

                                // Dropping on a row container sends the tile to the first empty
                                // spot of the first bottom row; if all of those spots are full it
                                // stays where it was.
                                if (view == (View) upperLinearLayout.getChildAt(0) || view == (View) upperLinearLayout.getChildAt(1) || view == (View) bottomLinearLayout.getChildAt(0)) {
                                    Log.i("TEST7", "VISSZA");
                                    linearLayout.setVisibility(View.VISIBLE);
                                    for (int index = 0; index < ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildCount(); index++) {
                                        if (((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).getChildCount() == 0) {
                                            if (startLinearLayout != null) {
                                                startLinearLayout.setBooked(false);
                                                startLinearLayout.removeView(linearLayout);
                                            }
                                            if (linearLayout.getParent() != null) {
                                                ((TestType7DropSpot) linearLayout.getParent()).removeView(linearLayout);
                                            }
                                            ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).setBooked(true);
                                            ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).addView(linearLayout);
                                            break;
                                        }
                                    }
                                } else if (startLinearLayout == view) {
                                    // Dropping back onto the starting slot acts like a tap: the
                                    // tile is animated to the first free slot of the other row.
                                    Log.i("TEST7", "MOST KELL FELPAKOLNI VAGY LE");
                                    dropUpDown(linearLayout, view);
                                } else if (! (((LinearLayout) view).getChildCount() > 0) && ((TestType7DropSpot) view).isBooked() == false) {
                                    // Dropping on an empty, unbooked slot moves the tile there;
                                    // the target is currentLinearLayout, recorded on entering, and
                                    // the move is skipped if that is null.
                                    if (startLinearLayout != null) {
                                        startLinearLayout.setBooked(false);
                                        startLinearLayout.removeView(linearLayout);
                                    }

                                    if (currentLinearLayout != null) {
                                        currentLinearLayout.setBooked(true);
                                        if (linearLayout.getParent() != null) {
                                            ((TestType7DropSpot) linearLayout.getParent()).removeView(linearLayout);
                                        }
                                        currentLinearLayout.addView(linearLayout);
                                    }
                                } else {
                                    // An occupied slot rejects the drop and the tile stays in its
                                    // slot.
                                    Log.i("TEST7", "VISSZA MERT NEM ÜRES");
                                }
                                // The hidden tile is shown again whatever the drop did, and the
                                // checker is updated.
                                linearLayout.setVisibility(View.VISIBLE);
                                isResolved();
                                break;
                            case
                                    DragEvent.ACTION_DRAG_EXITED:
                                XLog.i("TEST7", "ACTION_DRAG_EXITED");
                                // Remembers the view just left, for the displacement logic on the
                                // next entry.
                                lastLinearLayout = (TestType7DropSpot) view;
                                break;
                            case
                                    DragEvent.ACTION_DRAG_ENDED:
                                XLog.i("TEST7", "ACTION_DRAG_ENDED");
                                // Without a drop: if the tile is attached and a flight is pending
                                // nothing more is done; otherwise the tile is shown and, if an
                                // entry displacement left it without a parent, placed in the first
                                // free bottom spot.
                                if (!wasDrop && linearLayout.getParent() != null && dropAnim) {
                                    XLog.i("TEST7", "ACTION_DRAG_ENDED - volt drop és anim is");
                                } else if (!wasDrop) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    if (linearLayout.getParent() == null) {
                                        findSpotForView(linearLayout);
                                    }
                                    XLog.i("TEST7", "ACTION_DRAG_ENDED volt drop ");
                                }

                                // Clears the per-drag state so the next drag starts fresh.
                                currentLinearLayout = null;
                                lastLinearLayout = null;
                                startLinearLayout = null;
                                isRun = false;
                                wasDrop = false;

                                break;
                            default:
                                break;
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

    }

    /**
     * Puts a tile into the first empty spot of the first bottom row, freeing and leaving its
     * current slot; when every such spot is full the tile is not moved. Synchronized on the
     * fragment.
     */
    public void findSpotForView(View linearLayout) {
        synchronized (this) {
            for (int index = 0; index < ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildCount(); index++) {
                if (((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).getChildCount() == 0) {
                    if (linearLayout.getParent() != null) {
                        ((TestType7DropSpot) linearLayout.getParent()).setBooked(false);
                        ((TestType7DropSpot) linearLayout.getParent()).removeView(linearLayout);
                    }

                    ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).setBooked(true);
                    ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(0)).getChildAt(index)).addView(linearLayout);
                    break;
                }
            }
        }
    }

    /**
     * The spot's grandparent tells the row: spot, then row, then upperLinearLayout or
     * bottomLinearLayout. A bottom tile is animated into the first empty, unbooked upper slot in
     * reading order, any other into the first empty, unbooked bottom spot; with none free nothing
     * happens. Helper and punctuation slots hold a tile and are never picked.
     */
    private void dropUpDown(View linearLayout, View view) {
        if (view.getParent().getParent() == bottomLinearLayout) {
            Log.i("test7", "drop UP!!");
            boolean inJectedYet = false;
            for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
                for (int index2 = 0; index2 < ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                    // The break only leaves the inner loop, so inJectedYet keeps later rows from
                    // receiving a second flight.
                    if (((LinearLayout) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2)).getChildCount() == 0 && !inJectedYet && !((TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2)).isBooked()) {
                        // The slot is booked before the flight starts, so another release during
                        // the animation cannot target the same slot.
                        inJectedYet = true;
                        dropAnim = true;
                        ((TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2)).setBooked(true);
                        crossAnimation(linearLayout, (LinearLayout) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2));
                        break;
                    }
                }
            }
        } else {
            Log.i("test7", "drop DOWN!!");
            boolean inJectedYet = false;
            for (int index = 0; index < bottomLinearLayout.getChildCount(); index++) {
                for (int index2 = 0; index2 < ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                    if (((LinearLayout) ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildAt(index2)).getChildCount() == 0 && !inJectedYet && ! ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildAt(index2)).isBooked()) {
                        inJectedYet = true;
                        dropAnim = true;
                        ((TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildAt(index2)).setBooked(true);
                        crossAnimation(linearLayout, (LinearLayout) ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildAt(index2));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Used when the system drag is off. A bottom tile released over an upper slot goes there; an
     * upper tile released over another upper slot moves or swaps; the other cases, a plain tap
     * included, fall back to dropUpDown.
     */
    private void dropUpDownFallback(View linearLayout, View view) {
        if (view.getParent().getParent() == bottomLinearLayout) {
            TestType7DropSpot droppedSpot = null;
            int index1 = -1;

            // Finds the upper slot whose on-screen rectangle contains the last move point; index1
            // stays -1 when none does, as for a tap, where the point is (0, 0).
            for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
                for (int index2 = 0; index2 < ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                    View view1 = ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2);
                    int[] location = new int[2];
                    view1.getLocationOnScreen(location);

                    Rect rect = new Rect(location[0], location[1], location[0] + view1.getWidth(), location[1] + view1.getHeight());

                    if (rect.contains((int) rawX, (int) rawY)) {
                        droppedSpot = (TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2);
                        index1 = index2;
                        break;
                    }
                }
            }

            if (index1 > -1 && droppedSpot != null) {
                // A helper slot cannot take a tile, so the tile goes to the first free upper slot
                // instead.
                if (droppedSpot.getChildAt(0) != null && ((TestType7TextView) droppedSpot.getChildAt(0)).isHelperChar()) {
                    dropUpDown(linearLayout, view);
                } else if (!droppedSpot.isBooked()) {
                    // A free slot receives the tile with the flying animation.
                    dropAnim = true;

                    droppedSpot.setBooked(true);

                    crossAnimation(linearLayout, droppedSpot);
                } else {
                    // An occupied slot swaps without animation: the tile's bottom spot is found by
                    // scanning, the slot's tile moves down into it and the moved tile takes the
                    // slot; both get new touch listeners because ACTION_UP removed the moved
                    // tile's one.
                    TestType7DropSpot parentLinearLayout = null;

                    for (int index = 0; index < bottomLinearLayout.getChildCount(); index++) {
                        for (int index2 = 0; index2 < ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                            TestType7DropSpot parentLinear = (TestType7DropSpot) ((LinearLayout) bottomLinearLayout.getChildAt(index)).getChildAt(index2);

                            if (linearLayout == parentLinear.getChildAt(0)) {
                                parentLinearLayout = parentLinear;
                                break;
                            }
                        }
                    }

                    if (parentLinearLayout != null) {
                        View parentChild = droppedSpot.getChildAt(0);
                        if (parentChild != null) {
                            droppedSpot.removeView(parentChild);
                            parentLinearLayout.removeView(linearLayout);
                            parentLinearLayout.addView(parentChild);
                            droppedSpot.addView(linearLayout);
                            parentLinearLayout.setBooked(true);
                            droppedSpot.setBooked(true);
                            parentChild.setOnTouchListener(new MyTouchListener());
                            linearLayout.setOnTouchListener(new MyTouchListener());
                        } else {
                            dropUpDown(linearLayout, view);
                        }
                    } else {
                        dropUpDown(linearLayout, view);
                    }
                }
            } else {
                dropUpDown(linearLayout, view);
            }
        } else {
            // Both zero means the finger never moved, so a tapped upper tile goes back to the
            // bottom.
            if (rawX == 0 && rawY == 0) {
                dropUpDown(linearLayout, view);
            } else {

                // startDrop is the upper slot under the down point, nextDrop the one under the
                // last move point.
                TestType7DropSpot startDrop = null;
                TestType7DropSpot nextDrop = null;

                for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
                    for (int index2 = 0; index2 < ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                        View view1 = ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2);
                        int[] location = new int[2];
                        view1.getLocationOnScreen(location);

                        Rect rect = new Rect(location[0], location[1], location[0] + view1.getWidth(), location[1] + view1.getHeight());

                        if (rect.contains((int) rawX, (int) rawY)) {
                            nextDrop = (TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2);
                        }

                        if (rect.contains((int) impactPointX, (int) impactPointY)) {
                            startDrop = (TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2);
                        }
                    }
                }

                // Released outside the upper row or on the same slot: the tile is sent to the
                // first free bottom spot.
                if (startDrop == null || nextDrop == null) {
                    dropUpDown(linearLayout, view);
                } else if (startDrop == nextDrop) {
                    dropUpDown(linearLayout, view);
                } else {

                    // A helper slot as target sends the tile down instead.
                    if (nextDrop.getChildAt(0) != null && ((TestType7TextView) nextDrop.getChildAt(0)).isHelperChar()) {
                        dropUpDown(linearLayout, view);
                    } else if (nextDrop.getChildAt(0) == null) {
                        // An empty target takes the tile directly, and the tile gets a new touch
                        // listener.
                        startDrop.removeView(linearLayout);
                        startDrop.setBooked(false);
                        nextDrop.addView(linearLayout);
                        nextDrop.setBooked(true);
                        linearLayout.setOnTouchListener(new MyTouchListener());
                    } else {
                        // An occupied target makes the two upper tiles trade slots; the booked
                        // flags stay set since both slots stay filled.
                        View startChild = startDrop.getChildAt(0);
                        View nextChild = nextDrop.getChildAt(0);

                        startDrop.removeView(startChild);
                        nextDrop.removeView(nextChild);

                        startDrop.addView(nextChild);
                        nextDrop.addView(startChild);

                        startChild.setOnTouchListener(new MyTouchListener());
                        nextChild.setOnTouchListener(new MyTouchListener());
                    }
                }
            }
        }
    }

    /**
     * Runs once the views are injected; without a test nothing is built and afterView stays false,
     * so no listeners are ever attached.
     */
    @AfterViews
    public void initMain() {
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        // Above API 28 the system drag path is switched off and dropUpDownFallback handles every
        // release.
        if (Build.VERSION.SDK_INT > 28) {
            dragAndDropEnabled = false;
        }

        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        checkerState = CheckerState.NEXT;

        // Physical display size, kept for the translate width cap.
        WindowManager windowManager = ((XActivity) getContext()).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

// Tiles are only built for a test that has not been checked yet.
if (getStatus().equals(TestStatus.NO_CHECKED)) {
        // One click listener is shared by every helper letter.
        final TestType7ClickListener clickListener = new TestType7ClickListener(this);
        loadAudio();
        testDescription.setText(test, lesson);
        List<String> letters = getLetters();
        List<String> spec_letters = new ArrayList<String>();

        for (String s : letters) {
            if (isSpecialChar(s)) {
                spec_letters.add(s);
            }
        }

        // The second rows exist for both sides but are attached only when there are more than 12
        // letters, through setLayoutParams.
        TestType7DropSpot upperLinearLayout2 = new TestType7DropSpot(getView().getContext());
        final TestType7DropSpot bottomLinearLayout2 = new TestType7DropSpot(getView().getContext());

        // Although typed as LinearLayout, this row is a TestType7DropSpot, which the casts in
        // isResolved and checkCurrentTest need.
        LinearLayout upperLinearLayout1 = new TestType7DropSpot(getView().getContext());
        final TestType7DropSpot bottomLinearLayout1 = new TestType7DropSpot(getView().getContext());

        upperLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        upperLinearLayout1.setGravity(Gravity.CENTER);

        upperLinearLayout.addView(upperLinearLayout1);

        bottomLinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        bottomLinearLayout1.setGravity(Gravity.CENTER);
        bottomLinearLayout.addView(bottomLinearLayout1);

        // More than 12 letters: tiles are sized for 12 per row starting from 200 px and the second
        // rows are attached. Otherwise sizing starts from 100 px for 12 per row, and while the
        // result is smaller than gap_normal each pass lowers the per-row count by one as long as
        // it is not below the letter count.
        if (letters.size() > 12) {
            boxWidth = boxWidth(12, 200);
            setLayoutParams(upperLinearLayout2, bottomLinearLayout2);
        } else {

            int curd = 12;
            boxWidth = boxWidth(curd, 100);

            while (getResources().getDimension(R.dimen.gap_normal) > boxWidth && curd >= letters.size()) {
                curd--;
                boxWidth = boxWidth(curd, 100);
            }
        }


        UiUtils.displayImage(test.getExpression().getImage().getUrl(), expressionImage);

        // Bottom letters start as all letters minus every punctuation entry; helper letters are
        // removed later while the upper row is built.
        lettersWithoutSpecChar = new ArrayList<>();
        lettersWithoutSpecChar.addAll(letters);
        lettersWithoutSpecChar.removeAll(spec_letters);

        // helpType by letter count, punctuation and spaces included: up to 3 none, 4 one at start,
        // 5 one at start and end, 6 two at start and one at end, 7 or 8 two at each end, above 8
        // three at start and two at end; with punctuation present each step has one helper fewer.
        // initialshuffle is how many leading bottom letters the tutorial run keeps in order.
        int initialshuffle = 3;
        if (letters.size() > 3) {
            if (letters.size() == 4) {
                if (spec_letters.size() > 0 ) {
                    helpType = CharaterHelp.NONE;
                    initialshuffle = 1;
                } else {
                    helpType = CharaterHelp.CHARACTER_HELP_1_AT_START;
                    initialshuffle = 2;
                }
            } else if (letters.size() == 5) {
                if (spec_letters.size() > 0 ) {
                    helpType = CharaterHelp.CHARACTER_HELP_1_AT_START;
                } else {
                    helpType = CharaterHelp.CHARACTER_HELP_1_AT_START_1_AT_END;
                }
                initialshuffle = 2;
            } else if (letters.size() == 6) {
                if (spec_letters.size() > 0 ) {
                    helpType = CharaterHelp.CHARACTER_HELP_1_AT_START_1_AT_END;
                    initialshuffle = 2;
                } else {
                    helpType = CharaterHelp.CHARACTER_HELP_2_AT_START_1_AT_END;
                    initialshuffle = 3;
                }
            } else if (letters.size() > 8) {
                if (spec_letters.size() > 0) {
                    helpType = CharaterHelp.CHARACTER_HELP_2_AT_START_2_AT_END;
                } else {
                    helpType = CharaterHelp.CHARACTER_HELP_3_AT_START_2_AT_END;
                    initialshuffle = 4;
                }
            } else {
                if (spec_letters.size() > 0) {
                    helpType = CharaterHelp.CHARACTER_HELP_2_AT_START_1_AT_END;
                } else {
                    helpType = CharaterHelp.CHARACTER_HELP_2_AT_START_2_AT_END;
                    initialshuffle = 3;
                }
            }
        } else {
            initialshuffle = 1;
            helpType = CharaterHelp.NONE;
        }

        move = AnimationUtils.loadAnimation(getContext(), R.anim.hand_anim_down);

        // First run outside sample lessons: the hand animation plays and only letters after the
        // first initialshuffle are shuffled; otherwise the whole list is. Example: "house" keeps
        // h, o and shuffles u, s, e; h and e are removed later as helpers, so o leads the bottom
        // row.
        if (lesson != null && lesson.isSampleLesson() == false && app.getSettings().getDragNDropLetterTestCursorShowed() == false) {
            arrowContainer.startAnimation(move);
            arrowContainer.setVisibility(View.VISIBLE);
            app.getSettings().setDragNDropLetterTestCursorShowed(true);
            Collections.shuffle(lettersWithoutSpecChar.subList(initialshuffle, lettersWithoutSpecChar.size()));
        } else {
            Collections.shuffle(lettersWithoutSpecChar);
        }

        // keu numbers the upper slots for their tags and the split at 12; index is the letter's
        // position in the full letter list used by the helper rules.
        int keu = 0;
        int index = 0;

        for (String letter : letters) {
            // Tile height adds 35% to the width; margins are half a mini gap on the sides and a
            // mini gap above and below.
            LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(boxWidth, boxWidth + extraHeight(boxWidth));
            linLp.gravity = Gravity.CENTER;
            linLp.setMargins((int) getResources().getDimension(R.dimen.gap_mini_half), (int) getResources().getDimension(R.dimen.gap_mini), (int) getResources().getDimension(R.dimen.gap_mini_half), (int) getResources().getDimension(R.dimen.gap_mini));

            TestType7DropSpot linearLayout = new TestType7DropSpot(getView().getContext());
            linearLayout.setLayoutParams(linLp);
            linearLayout.setTag(keu);
            linearLayout.setGravity(Gravity.CENTER);

            TestType7TextView textView = new TestType7TextView(getContext());
            textView.setLayoutParams(linLp);
            textView.setGravity(Gravity.CENTER);

            // Punctuation is pre-placed on a white tile and not added to dropSpots, so its slot
            // counts as filled in isResolved; a space's slot is half as wide.
            if (isSpecialChar(letter)) {

                textView.setText(letter);
                linearLayout.addView(textView);

                if (" ".equals(letter)) {
                    linearLayout.getLayoutParams().width = linearLayout.getLayoutParams().width / 2;
                }

                XeropanHelper.setBackground(textView, getResources().getDrawable(R.drawable.test_item_white));
            } else {
                // Helper positions are indexes in the full letter list: for a 5-letter word with
                // CHARACTER_HELP_1_AT_START_1_AT_END, indexes 0 and 4.
                XeropanHelper.setBackground(linearLayout, getResources().getDrawable(R.drawable.test_item_grey));
                textView.setBackground(getResources().getDrawable(R.drawable.test_border));

                if (helpType.equals(CharaterHelp.CHARACTER_HELP_1_AT_START) && index == 0) {

                    addHelperCharacter(textView, linearLayout, letter, clickListener);

                } else if (helpType.equals(CharaterHelp.CHARACTER_HELP_1_AT_START_1_AT_END) && (index == 0 || index == letters.size() - 1)) {

                    addHelperCharacter(textView, linearLayout, letter, clickListener);

                } else if (helpType.equals(CharaterHelp.CHARACTER_HELP_2_AT_START_1_AT_END) && ( index == 0 || index == 1 || index == letters.size() - 1)) {

                    addHelperCharacter(textView, linearLayout, letter, clickListener);

                } else if (helpType.equals(CharaterHelp.CHARACTER_HELP_2_AT_START_2_AT_END) && ( index == 0 || index == 1 || index == letters.size() - 2 || index == letters.size() - 1)) {

                    addHelperCharacter(textView, linearLayout, letter, clickListener);

                } else if (helpType.equals(CharaterHelp.CHARACTER_HELP_3_AT_START_2_AT_END) && ( index == 0 || index == 1 || index == 2 || index == letters.size() - 2 || index == letters.size() - 1)) {

                    addHelperCharacter(textView, linearLayout, letter, clickListener);

                } else {
                    // Any other letter leaves its slot empty for the user to fill; the first such
                    // letter becomes the tutorial target.
                    if (tutorialLetter.isEmpty()) {
                        tutorialLetter = letter;
                    }
                    dropSpots.add(linearLayout);
                }

            }
            index++;

            // The first 12 slots fill the first upper row, the rest the second.
            if (keu < 12) {
                upperLinearLayout1.addView(linearLayout);
            } else {
                upperLinearLayout2.addView(linearLayout);
            }

            keu++;
        }

        // Runs before the bottom tiles are created, so the reshuffled order is the one they take.
        smartShuffle();

        index = 0;
        boolean onG = false;

        // Builds one movable tile in its own grey spot for each bottom letter, in the shuffled
        // order.
        for (String letter : lettersWithoutSpecChar) {
            LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(boxWidth, boxWidth + extraHeight(boxWidth));
            linLp.gravity = Gravity.CENTER;
            linLp.setMargins((int) getResources().getDimension(R.dimen.gap_mini_half), (int) getResources().getDimension(R.dimen.gap_mini), (int) getResources().getDimension(R.dimen.gap_mini_half), (int) getResources().getDimension(R.dimen.gap_mini));

            TextView textView = new TestType7TextView(getContext());
            textView.setLayoutParams(linLp);
            textView.setText(letter);

            final TestType7DropSpot linearLayout = new TestType7DropSpot(getView().getContext());
            linearLayout.setLayoutParams(linLp);
            linearLayout.setGravity(Gravity.CENTER);

            XeropanHelper.setBackground(linearLayout, getResources().getDrawable(R.drawable.test_item_grey));
            linearLayout.addView(textView);

            dropSpots.add(linearLayout);
            dragItems.add((TestType7TextView) textView);

            // Registers a single one-shot layout listener; once the bottom row is laid out it
            // places the tutorial arrow over the tutorial letter's tile.
            if (!onG) {
                onG = true;
                bottomLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        XActivity.removeOnGlobalLayoutListener(bottomLinearLayout, this);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();

                        int height = boxWidth + extraHeight(boxWidth) + (((int) getResources().getDimension(R.dimen.gap_mini)) * 2);
                        // The tile index splits into row and column by 12: index 13 is row 1,
                        // column 1. The arrow starts half a box left of that tile's x.
                        int param1 = (((int) ((ViewGroup) bottomLinearLayout.getChildAt(getTutorialLetterPosition() / 12)).getChildAt(getTutorialLetterPosition() % 12).getX()) - (boxWidth / 2));

                        // Shifted right by 20% of a box plus half a mini gap: with boxWidth 80
                        // and, for example, a 4 px half gap, 16 + 4 = 20.
                        int param2 = (int) (boxWidth * 0.2);
                        param2 += (int) getResources().getDimension(R.dimen.gap_mini_half);

                        int totalParam = (param1 + param2);

                        // The top margin stacks the heights of the views above the bottom row,
                        // then adds half the bottom row's spare height and half a tile row.
                        layoutParams.setMargins(totalParam, (container.getHeight() + testDescription.getHeight() + upperLinearLayout.getHeight() + ((bottomLinearLayout.getHeight() - height) / 2) + (height / 2)), 0, 0);
                        arrowContainer.setLayoutParams(layoutParams);
                        // The arrow box is two tiles wide and two tile heights tall.
                        arrowContainer.getLayoutParams().width = boxWidth * 2;
                        arrowContainer.getLayoutParams().height = (boxWidth + extraHeight(boxWidth)) * 2;
                        arrowContainer.requestLayout();
                    }
                });
            }

            // Bottom tiles split into rows of 12 like the upper ones.
            if (index < 12) {
                bottomLinearLayout1.addView(linearLayout);
            } else {
                bottomLinearLayout2.addView(linearLayout);
            }

            index++;
        }
}
    // Set whether or not tiles were built; the checker stays disabled until isResolved finds the
    // upper row full.
    systemBottomNavBarHeight = UiUtils.getSystemBottomNavBarHeight(getActivity());
        afterView = true;
        checker.upAnim(false);
        checker.disableCheck();
    }

    /**
     * Exactly these nine one-character strings; an apostrophe never arrives alone because
     * getLetters joins it to a neighbour, so "'t" counts as an ordinary letter.
     */
    private boolean isSpecialChar(String text) {
        return text.equals(",") || text.equals(".") || text.equals("-") || text.equals("(") || text.equals(")")
                || text.equals("/") || text.equals("!") || text.equals("?") || text.equals(" ");
    }

    /**
     * Fills a helper slot: the tile is placed, shares the click listener and is marked as helper
     * so dropUpDownFallback refuses it as a target. remove drops only the first equal letter, so
     * in "noon" a helper n removes one n and the bottom keeps the other. Neither the slot nor the
     * tile joins dropSpots or dragItems.
     */
    private void addHelperCharacter(TestType7TextView textView, TestType7DropSpot linearLayout, final String letter, View.OnClickListener clickListener) {
        textView.setText(letter);
        linearLayout.addView(textView);

        XeropanHelper.setBackground(linearLayout, getResources().getDrawable(R.drawable.test_item_grey));

        textView.setOnClickListener(clickListener);

        textView.setHelperChar(true);

        lettersWithoutSpecChar.remove(letter);
    }

    /**
     * Index of the first bottom tile showing the tutorial letter; 0 when none matches, for example
     * when every letter is a helper or punctuation and tutorialLetter stays empty.
     */
    private int getTutorialLetterPosition() {
        int result = 0;

        for (int i = 0; i < dragItems.size(); i++) {
            if (dragItems.get(i).getText().equals(tutorialLetter)) {
                result = i;
                break;
            }
        }
        return result;
    }

    // Lowers the value in steps of 10 until the screen width divided by (value + 10) reaches the given minimum.
    private int boxWidth(int atTileAtAll, int data) {
        // Example: a 1080 px screen with a minimum of 12 and a start of 100 tests 1080 / 110 = 9,
        // then 1080 / 100 = 10, then 1080 / 90 = 12, returning 80.
        if (UiUtils.getWidth(getView().getContext()) / (data + 10) < atTileAtAll) {
            data -= 10;
            data = boxWidth(atTileAtAll, data);
        }

        return data;
    }

    /**
     * Attaches the second upper and bottom rows; only called for more than 12 letters, which is
     * why the listener code checks for a second child.
     */
    public void setLayoutParams(TestType7DropSpot upper2, TestType7DropSpot bottom2) {
        upper2.setOrientation(LinearLayout.HORIZONTAL);
        upper2.setGravity(Gravity.CENTER);
        upperLinearLayout.addView(upper2);

        bottom2.setOrientation(LinearLayout.HORIZONTAL);
        bottom2.setGravity(Gravity.CENTER);
        bottomLinearLayout.addView(bottom2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Listeners go on when the page becomes visible with its tiles built and unsolved, and
        // come off whenever it is hidden or solved while added.
        if (isVisibleToUser && afterView && !isSolved()) {
            setDragAndDropListeners();
        } else if (afterView && isAdded()) {
            removeDragAndDropListeners();
        }
    }

    /**
     * Mirrors setDragAndDropListeners: up to two row containers per side, every slot in dropSpots
     * and every bottom tile.
     */
    public void removeDragAndDropListeners() {
        final int MIN_CHILDREN = 0;

        if (upperLinearLayout != null && upperLinearLayout.getChildCount() != MIN_CHILDREN) {
            upperLinearLayout.getChildAt(0).setOnDragListener(null);

            if (upperLinearLayout.getChildCount() > 1) {
                upperLinearLayout.getChildAt(1).setOnDragListener(null);
            }
        }

        if (bottomLinearLayout != null && bottomLinearLayout.getChildCount() != MIN_CHILDREN) {
            bottomLinearLayout.getChildAt(0).setOnDragListener(null);

            if (bottomLinearLayout.getChildCount() > 1) {
                bottomLinearLayout.getChildAt(1).setOnDragListener(null);
            }
        }

        for (TestType7DropSpot linearLayout : dropSpots) {
            linearLayout.setOnDragListener(null);
        }

        for (TestType7TextView textView : dragItems) {
            textView.setOnTouchListener(null);
        }
    }

    public void setDragAndDropListeners() {
        // The row containers share this one listener, so their entry and exit tracking is common;
        // each slot gets its own instance and each bottom tile a new touch listener, while helper
        // and punctuation tiles get none. Expects initMain to have built at least one row on each
        // side.
        MyDragListener dragListener = new MyDragListener();
        upperLinearLayout.getChildAt(0).setOnDragListener(dragListener);

        if (upperLinearLayout.getChildCount() > 1) {
            upperLinearLayout.getChildAt(1).setOnDragListener(dragListener);
        }

        bottomLinearLayout.getChildAt(0).setOnDragListener(dragListener);

        if (bottomLinearLayout.getChildCount() > 1) {
            bottomLinearLayout.getChildAt(1).setOnDragListener(dragListener);
        }

        for (TestType7DropSpot linearLayout : dropSpots) {
            linearLayout.setOnDragListener(new MyDragListener());
        }

        for (TestType7TextView textView : dragItems) {
            textView.setOnTouchListener(new MyTouchListener());
        }
    }

    /**
     * The result switcher is taken as resultContainer's first child.
     */
    protected TextSwitcher getResultTextView() {
        return (TextSwitcher) resultContainer.getChildAt(0);
    }

    /**
     * Needs audio on the expression and playback not stopped; playCorrectAudio also requires
     * autoplay.
     */
    public void playAudioIfPresent() {
        if (test.getExpression().getAudio() != null) {
            if (!audioStopped) {
                playCorrectAudio();
            }
        }
    }

    /**
     * initMain builds nothing if no test has been set by the time the views are injected.
     */
    public void bind(TestDTO t) {
        this.test = t;
    }

    // Lowercase "l" and capital "I" are treated as the same letter.
    protected boolean isCorrect() {
        final String CAPITAL_I = "I";
        final String LOWERCASE_L = "l";

        // The comparison is otherwise exact and case-sensitive: tiles reading "Iamp" for the
        // answer "lamp" both become "Iamp" and match. finalResult exists only after
        // checkCurrentTest.
        String userInput = finalResult.replace(LOWERCASE_L, CAPITAL_I);
        String originalInput = test.getExpression().getExpression().replace(LOWERCASE_L, CAPITAL_I);
        return userInput.equals(originalInput);
    }

    @Override
    protected boolean hasTranslation() {
        return true;
    }

    /**
     * Later releases take the fallback path; listeners already attached stay in place.
     */
    @Override
    protected void disableTouch() {
        dragAndDropEnabled = false;
    }

    @Override
    protected void enableTouch() {
        // Touch comes back under the same API rule initMain applies.
        dragAndDropEnabled = Build.VERSION.SDK_INT <= 28;
    }

    /**
     * Preloads the expression audio when there is one.
     */
    public void loadAudio() {
        if ((test.getExpression() != null) && (test.getExpression().getAudio() != null)) {
            getAudioManager().loadAudio(test.getExpression().getAudio());
        }
    }

    /**
     * 35% of the value, rounded: 80 gives 28.
     */
    private int extraHeight(int height) {
        return Math.round(height * 0.35F);
    }

    /**
     * Recomputed from the expression on every call; smartShuffle calls it repeatedly.
     */
    private List<String> getLetters() {
        char[] expressionChars = test.getExpression().getExpression().toCharArray();
        List<String> resultString = new ArrayList<>();

        Character rememberQuote = null;

        for (int index = 0; index < expressionChars.length; index++) {
            // An apostrophe, straight or curly, is never a tile of its own: it is remembered and
            // prefixed to the next character, so "don't" becomes d, o, n, 't. At the very end of
            // the text it is instead appended, as it is, to the previous tile, which throws if the
            // text is only an apostrophe.
            if (expressionChars[index] == '\'' || expressionChars[index] == '’'){
                rememberQuote = expressionChars[index];

                if (index == expressionChars.length - 1) {
                    resultString.set(resultString.size() - 1, (resultString.get(resultString.size() - 1) + rememberQuote));
                    rememberQuote = null;
                }
            } else {
                String letter = "" + expressionChars[index];

                if (rememberQuote != null) {
                    letter = rememberQuote.toString() + expressionChars[index];
                    rememberQuote = null;
                }

                resultString.add(letter);
            }
        }

        return resultString;
    }

    /**
     * Rejects a starting order that already spells the answer: the upper row is read as if its
     * empty slots held the bottom letters in order, and while that equals the answer the letters
     * are reshuffled, up to SHUFFLE_LIMIT times. Example: "cat" shuffled to c, a, t matches and is
     * reshuffled. A reshuffle covers the whole list, including letters the tutorial run kept in
     * order.
     */
    private void smartShuffle() {

        if (getLetters().size() > 1) {
            if (shuffleCount < SHUFFLE_LIMIT) {
                StringBuilder orginalBuilder = new StringBuilder();

                for (int index = 0; index < getLetters().size(); index++) {
                    orginalBuilder.append(getLetters().get(index));
                }

                String originalString = orginalBuilder.toString();

                StringBuilder newBuilder = new StringBuilder();
                int keu = 0;
                for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
                    // Walks rows, then slots; filled slots contribute their tile text and empty
                    // ones the next bottom letter.
                    if (upperLinearLayout.getChildAt(index) instanceof TestType7DropSpot) {
                        TestType7DropSpot linearLayout = (TestType7DropSpot) upperLinearLayout.getChildAt(index);

                        for (int index2 = 0; index2 < linearLayout.getChildCount(); index2++) {
                            if (linearLayout.getChildAt(index2) instanceof TestType7DropSpot) {
                                TestType7DropSpot linearLayout2 = (TestType7DropSpot) linearLayout.getChildAt(index2);

                                if (linearLayout2.getChildAt(0) != null && linearLayout2.getChildAt(0) instanceof TestType7TextView) {
                                    newBuilder.append(((TestType7TextView) linearLayout2.getChildAt(0)).getText().toString());
                                } else {
                                    // Running out of bottom letters sets the count to the limit so
                                    // no further attempts are made.
                                    try {
                                        newBuilder.append(lettersWithoutSpecChar.get(keu));
                                        keu++;
                                    } catch (Exception e) {
                                        shuffleCount = SHUFFLE_LIMIT;
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }

                String newString = newBuilder.toString();
                if (originalString.equals(newString)) {
                    Collections.shuffle(lettersWithoutSpecChar);
                    shuffleCount++;
                    smartShuffle();
                }
            }
        }
    }

    /**
     * True when every slot of every upper row holds a child; each empty slot disables the checker
     * and a full row enables it. With no upper rows it returns true.
     */
    public boolean isResolved() {
        boolean disabled = true;

        for (int index = 0; index < upperLinearLayout.getChildCount(); index++) {
            for (int index2 = 0; index2 < ((TestType7DropSpot) upperLinearLayout.getChildAt(index)).getChildCount(); index2++) {
                if (((TestType7DropSpot) ((LinearLayout) upperLinearLayout.getChildAt(index)).getChildAt(index2)).getChildCount() == 0) {
                    checker.disableCheck();
                    disabled = false;
                }
            }
        }

        if (disabled) {
            checker.enableCheck();
        }

        return disabled;
    }

    @Override
    @UiThread
    public void showCorrectAnswer() {
        testCorrectionView.bindForTestType7(test, CorrectionPopUpHelper.buildCorrectAnswerWithTranlation(test), false, getWrongAnswerTitle());
        showCorrectAnswerView();
        setStatus(TestStatus.INCORRECT_FIXED);
    }

    /**
     * Correct: announces it, colours the box, posts TestType7Runnable 500 ms later, records the
     * result and shows the correction view with the right-answer title. Incorrect: raises both the
     * checked and the wrong-answer events, colours the box and records the result without showing
     * the correction here. The switcher's current view must be a TestType7TextView.
     */
    public void evaluateAnswer() {
        if (isCorrect()) {
            ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, true));
            checker.setCheckerToShowNext();
            AnimationHelper.drawableChangeAnim(getResultTextView(), getResources().getDrawable(R.drawable.test_item_correct));
            ((TestType7TextView) getResultTextView().getCurrentView()).setTextColor(getResources().getColor(R.color.white));
            setStatus(TestStatus.CORRECT);
            new Handler().postDelayed(new TestType7Runnable(this), 500);
            addTestResult(true, test.getExpression().getId());
            testCorrectionView.bindForTestType7(test, CorrectionPopUpHelper.buildCorrectAnswerWithTranlation(test), true, getRightAnswerTitle());
            showCorrectAnswerView();
        } else {
            ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, false));
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            checker.setCheckerToShowNext();
            AnimationHelper.drawableChangeAnim(getResultTextView(), getResources().getDrawable(R.drawable.test_item_incorrect));
            ((TestType7TextView) getResultTextView().getCurrentView()).setTextColor(getResources().getColor(R.color.white));
            setStatus(TestStatus.INCORRECT_NO_FIXED);
            addTestResult(false, test.getExpression().getId());
        }
    }

    /**
     * Plays only when autoplay is on.
     */
    public void playCorrectAudio() {
        if (isAutoPlayEnabled()) {
            getAudioManager().play(test.getExpression().getAudio(), null);
        }
    }


    /**
     * Fades the result box in over 300 ms; TestType7AnimationEndCallback receives the end of that
     * fade.
     */
    public void fadeInResult() {
        AnimationHelper.alphaFadeInAnimation(resultContainer, 300, new TestType7AnimationEndCallback(this));
    }

    @Click(R.id.translate)
    public void translate() {
        if (showTranslated == false) {
            // Width scales per character: a 400 px box for a 5-character expression gives 80 px
            // per character, so a 12-character translation asks for 960 px, capped at 80% of a
            // 1080 px screen, 864.
            int width = (resultBoxOriginalWidth / test.getExpression().getExpression().length()) * test.getExpression().getTranslatedExpression().length();
            width = Math.min(width, (int) (displayWidth * 0.8F));
            getResultTextView().setText(test.getExpression().getTranslatedExpression());
            ((TestType7TextView) getResultTextView().getCurrentView()).setTextColor(getResources().getColor(R.color.white));
            checker.changeTranslateText(TranslateState.ORIGINAL);

            resultText.getLayoutParams().width = width;

        } else {
            getResultTextView().setText(finalResult);
            ((TestType7TextView) getResultTextView().getCurrentView()).setTextColor(getResources().getColor(R.color.white));
            checker.changeTranslateText(TranslateState.TRANSLATE);

            resultText.getLayoutParams().width = resultBoxOriginalWidth;
            resultText.requestLayout();
        }

        // Flips on every click, so the next click shows the other text.
        showTranslated = !showTranslated;
    }

    /**
     * Exposes createItemView to other classes.
     */
    public View createItem() {
        return createItemView();
    }

    /**
     * Builds a tile view with its background cleared that fills its parent and centres its text.
     */
    private View createItemView() {
        TestType7TextView root = new TestType7TextView(getContext());

        root.clearBackground();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        root.setLayoutParams(layoutParams);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(layoutParams);

        return root;
    }

}
