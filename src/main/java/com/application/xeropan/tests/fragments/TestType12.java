/*
 * Runs a pair-matching test on a grid of twelve cards. After the views exist, bind shuffles the
 * card slots and gives each test option one expression card and one partner card, an image or a
 * translation depending on `mode`. It records both cards per expression in `models`. Clicks go
 * through a listener built with this fragment; onCardClicked holds the first pick in
 * `firstSelected` and hands the second to checkPairs. checkPairs plays the correct or incorrect
 * animation and schedules delayed callbacks after 500 ms. When every pair is GOOD, checkGameSolved
 * shows the correction view and marks the test CORRECT. translate flips every card between
 * original and translated text, and clear tears down views and references.
 */
package com.application.xeropan.tests.fragments;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.models.tests.TestType12Model;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType12ItemView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_test_type_12)
public class TestType12 extends TestFragment {

    /**
     * IMAGE_EXPRESSION pairs each expression card with an image card; EXPRESSION_TRANSLATION pairs
     * it with a translation card.
     */
    public enum Mode {
        IMAGE_EXPRESSION,
        EXPRESSION_TRANSLATION;
    }


    @ViewById
    Checker checker;
    @ViewById
    PercentRelativeLayout emptyContainer;
    @ViewById
    RelativeLayout testContentContainer;
    @ViewById
    PercentRelativeLayout gridContainer;
    @ViewById
    TestCorrectionView testCorrectionView;
    @ViewById
    TestDescription testDescription;
    @ViewById
    PercentRelativeLayout rootLayout;

    @FragmentArg
    Mode mode = Mode.IMAGE_EXPRESSION;

    /**
     * Fixed order of the twelve cards; a card's index here is the position used by onCardClicked
     * and firstSelected.
     */
    @ViewsById({R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5,
                R.id.card6, R.id.card7, R.id.card8, R.id.card9, R.id.card10, R.id.card11, R.id.card12})
    List<TestType12ItemView> cardViews;

    /**
     * Must match the twelve card ids above, since bind shuffles exactly this many slot indices.
     */
    protected static final int ITEM_SIZE = 12;

    /**
     * False while cards show their original text; translate reads it before flipping it.
     */
    protected boolean showTranslated = false;

    protected static final int ANIM_TIME = 300;

    protected static final int SLOW_ANIM_TIME = 500;

    /**
     * Keyed by ExpressionDTO equality, so an option whose expression equals an earlier one
     * replaces that entry.
     */
    protected HashMap<ExpressionDTO, Pair<TestType12ItemView, TestType12ItemView>> models = new HashMap<>();
    /**
     * -1 means no card is waiting for a partner; otherwise it holds the index of the first picked
     * card.
     */
    protected int firstSelected = -1;


    @AfterViews
    public void bind() {
        // Nothing is bound when there is no test or the test is already solved, so the grid stays
        // unpopulated.
        if (test == null || getStatus() == TestStatus.CORRECT) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        // These two containers are looked up on the fragment root directly rather than through the
        // annotated fields.
        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);

        bottomButton = checker;
        checkerState = CheckerState.NEXT;

        emptyContainer.setVisibility(View.GONE);
        gridContainer.setVisibility(View.VISIBLE);

        // Outside sample lessons every option is recorded as correct up front; sample lessons
        // record results in next or addSkippedTestResults instead.
        if (!isSampleLesson()) {
            for (TestOptionsDTO dto: test.getTestOptions())
            addTestResult(true, dto.getExpression().getId());
        }

        testDescription.setText(test, lesson);

        List<Integer> positions = new ArrayList<>();

        for (int i = 0; i < ITEM_SIZE; i ++) {
            positions.add(i);
        }

        Collections.shuffle(positions);
        TestType12ClickListener listener = new TestType12ClickListener(this);

        // each expression gets one card from the front and its pair from the back of the shuffled positions
        for (int i = 0, a = 11; i < test.getTestOptions().size(); i ++, a --) {

            // With six options, i runs 0–5 and a runs 11–6, so the twelve shuffled positions are
            // each used once. More than six options make i and a reuse slots, and fewer leave
            // middle slots unbound.
            TestOptionsDTO dto = test.getTestOptions().get(i);

            cardViews.get(positions.get(i)).bind(new TestType12Model(dto.getExpression(), TestType12Model.Mode.EXPRESSION)).setOnClickListener(listener);

            if (mode.equals(Mode.IMAGE_EXPRESSION)) {
                cardViews.get(positions.get(a)).bind(new TestType12Model(dto.getExpression(), TestType12Model.Mode.IMAGE)).setOnClickListener(listener);
            } else {
                cardViews.get(positions.get(a)).bind(new TestType12Model(dto.getExpression(), TestType12Model.Mode.TRANSLATION)).setOnClickListener(listener);
            }

            // The pair holds the expression card first, then its partner, which isGameSolved later
            // inspects.
            Pair<TestType12ItemView, TestType12ItemView> cardPair = new Pair<>(cardViews.get(positions.get(i)), cardViews.get(positions.get(a)));
            models.put(dto.getExpression(), cardPair);
        }
    }

    /**
     * Stretches the content container to full width; does nothing once the container has been
     * cleared.
     */
    public void resetContentWeight() {
        if (testContentContainer != null) {
            ((PercentRelativeLayout.LayoutParams)testContentContainer.getLayoutParams()).getPercentLayoutInfo().widthPercent = 1.0f;
            testContentContainer.requestLayout();
        }
    }

    public void resetPairState(TestType12ItemView first, TestType12ItemView second) {
        toNeutralState(first, second);
    }

    public void handleFoundPair(TestType12ItemView first, TestType12ItemView second) {
        toFoundState(first, second);
    }

    public void onCardClicked(View view) {
        TestType12ItemView item = ((TestType12ItemView)view);

        // Selected, GOOD and BAD cards ignore clicks, so a card cannot be paired with itself or
        // reused while an animation is pending.
        if (!item.getState().equals(TestType12ItemView.State.NONE))
            return;

        int position = cardViews.indexOf(item);

        // For example, tapping card3 stores index 2; tapping card7 next compares cardViews[2] with
        // cardViews[6] and resets the selection.
        if (firstSelected == -1) {
            firstSelected = position;
            item.setState(TestType12ItemView.State.SELECTED);
        } else {
            cardViews.get(position).setState(TestType12ItemView.State.SELECTED);
            checkPairs(cardViews.get(firstSelected), cardViews.get(position));
            // Reset happens whether or not the pair matched, so the next tap always starts a new
            // pair.
            firstSelected = -1;
        }
    }

    @Click(R.id.next)
    public void next() {
        if (!showMotivation) {
            // In a sample lesson without an active skip, every option is recorded as correct just
            // before moving on.
            if (isSampleLesson() && !needHandleSkippedTestResults()) {
                for (TestOptionsDTO option : test.getTestOptions()) {
                    addTestResult(true, option.getExpression().getId());
                }
            }

            handleNextButtonClick();
        } else {
            showMotivation();
        }
    }

    public boolean needHandleSkippedTestResults() {
        // Returns false while detached, outside sample lessons, or once the checker view is gone.
        if (isAdded() && isSampleLesson() && checker != null) {
            return checker.isSkipActive();
        }
        return false;
    }


    private boolean isSampleLesson() {
        return lesson != null && lesson.isSampleLesson();
    }



    @Click(R.id.translation)
    public void translate() {
        for (TestType12ItemView item : cardViews) {
            if (!showTranslated) {
                item.showTranslation();
            } else {
                item.showOriginal();
            }
        }

        // The checker label is set from the old flag value, so while translations show it offers
        // the original, and vice versa.
        if (!showTranslated) {
            checker.changeTranslateText(TranslateState.ORIGINAL);
        } else {
            checker.changeTranslateText(TranslateState.TRANSLATE);
        }

        showTranslated = !showTranslated;

    }

    @UiThread
    void toFoundState(final TestType12ItemView first, TestType12ItemView second) {
        // Both cards fade for the same ANIM_TIME, but only the second card's end callback triggers
        // the solved check.
        AnimationHelper.alphaFadeOutWithBlowAnimation(first, ANIM_TIME);

        AnimationHelper.alphaFadeOutWithBlowAnimation(second, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                checkGameSolved();
            }
        });
    }

    @UiThread
    void toNeutralState(TestType12ItemView first, TestType12ItemView second) {
        first.setState(TestType12ItemView.State.NONE);
        second.setState(TestType12ItemView.State.NONE);
    }

    @UiThread
    void showSolvedCards() {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        // At fade start the checker switches to its next action; at fade end the grid returns and
        // every card fades back in.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                checker.setCheckerToShowNext();
                checker.upAnim(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                emptyContainer.setVisibility(View.GONE);
                gridContainer.setVisibility(View.VISIBLE);

                for (TestType12ItemView card : cardViews) {
                    AnimationHelper.alphaFadeInWithBlowAnimation(card, ANIM_TIME);
                }

                emptyContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        emptyContainer.startAnimation(fadeOut);

    }

    @UiThread
    void correctAnim(final TestType12ItemView first, final TestType12ItemView second) {
        // Both cards become GOOD before isGameSolved is checked, so the final pair already counts
        // toward the result.
        first.setState(TestType12ItemView.State.GOOD);
        second.setState(TestType12ItemView.State.GOOD);

        if (isGameSolved()) {
            playSound(TestStatus.CORRECT);

            // When solved, the success sound plays at once and the expression audio 500 ms later,
            // unless audio was stopped meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (first.getModel().getExpression().getAudio() != null && !audioStopped)
                    playCorrectAudio(first.getModel().getExpression().getAudio());
                }
            }, 500);

        } else if (first.getModel().getExpression().getAudio() != null) {
            playCorrectAudio(first.getModel().getExpression().getAudio());
        }



        // The last pair fades out immediately; earlier pairs wait ANIM_TIME + 200 = 500 ms before
        // the callback runs.
        if (isGameSolved()) {
            toFoundState(first, second);
        } else {
            RunTask.statTask(ANIM_TIME + 200, new TestType12TimerCompleteCallback(this, first, second));
        }
    }

    @UiThread
    void incorrectAnim(final TestType12ItemView first, final TestType12ItemView second) {
        // BAD cards reject clicks until the callback scheduled 500 ms later handles them.
        first.setState(TestType12ItemView.State.BAD);
        second.setState(TestType12ItemView.State.BAD);

        first.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wobble));
        second.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wobble));

        RunTask.statTask(ANIM_TIME + 200, new TestType12TimerCallback(this, first, second));
    }


    private void checkPairs(TestType12ItemView first, TestType12ItemView second) {
        // Both cards of a pair are bound to the same ExpressionDTO, so equal ids mean the player
        // matched an expression with its partner.
        if (first.getModel().getExpression().getId() == second.getModel().getExpression().getId()) {
            correctAnim(first, second);
        } else {
            incorrectAnim(first, second);
        }
    }

    private void checkGameSolved() {
        // The status check keeps a repeated call from showing the correction view or recording the
        // result twice.
        if (isGameSolved() && getStatus() != TestStatus.CORRECT) {

            testCorrectionView.bindForTestType12(test, getExpressionsWithTranslations(), true, getRightAnswerTitle());
            showCorrectAnswerView();
            gridContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            showSolvedCards();
            setSolved(true);
            setStatus(TestStatus.CORRECT, true);

            if (testMotivationController != null) {
                testMotivationController.handleAnswer(testHelpContainer, this, true);
            }
        }
    }

    private String getExpressionsWithTranslations() {

        StringBuilder builder = new StringBuilder();

        for (TestType12ItemView item : cardViews) {
            // Only EXPRESSION-mode cards are listed, giving one line per option instead of two.
            if (item == null || item.getModel().getMode() != TestType12Model.Mode.EXPRESSION)
                continue;

            builder.append(item.getModel().getExpression().getExpression());
            builder.append(" — ");
            builder.append(item.getModel().getExpression().getTranslatedExpression());
            builder.append("<br/>");
        }

        // strip the trailing "<br/>"
        if (builder.toString().length() > 5) {
            // For example "cat — macska<br/>" becomes "cat — macska"; with no lines the method
            // returns null instead.
            return builder.toString().substring(0,builder.length() - 5);
        }

        return null;
    }

    private boolean isGameSolved() {
        // With no recorded pairs the loop never runs and the game counts as solved.
        for (Pair<TestType12ItemView, TestType12ItemView> pair : models.values()) {
            // The game counts as solved once both cards of every bound pair are GOOD.
            if (!pair.first.getState().equals(TestType12ItemView.State.GOOD)
                    || !pair.second.getState().equals(TestType12ItemView.State.GOOD)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean hasTranslation() {
        // Always true, so this test offers a translation toggle.
        return true;
    }

    @Override
    public void clear() {
        if (checker != null) {
            checker.clear();
        }
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (cardViews != null) {
            for (TestType12ItemView view : cardViews) {
                view.clear();
                view.removeAllViews();
            }
            cardViews.clear();
            cardViews = null;
        }

        // Views are removed from the root after the child views have been cleared individually.
        if (rootLayout != null)
            rootLayout.removeAllViews();

        try {
            // getFields returns public fields only, including inherited ones. An exception from
            // set, for example on a final or primitive field, ends the loop silently.
            Field[] fields = getClass().getFields();

            for (Field field : fields) {
                field.set(this, null);
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    public void showMotivation() {
        // Shows motivation only when its containers exist and no motivation is already running. A
        // runnable built with this fragment is posted to the main looper after ANIM_TIME / 2 + 20
        // = 170 ms.
        if (bottomButton != null && testContainer != null && testHelpContainer != null && !showMotivationInProgress) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new TestType12InvokeRunnable(this)
                    , ANIM_TIME / 2 + 20);

            super.showMotivation(true);
        }
    }

    public void addSkippedTestResults() {
        // Each option is recorded as incorrect, and only for an attached fragment in a sample
        // lesson with a test.
        if (isAdded() && isSampleLesson() && test != null) {
            for(TestOptionsDTO option: test.getTestOptions()) {
                addTestResult(false, option.getExpression().getId());
            }
        }
    }

    public void playCorrectAudio(AssetDTO audioDTO) {
        // Stops any current sound first so clips do not overlap; nothing plays when auto-play is
        // disabled.
        if (isAutoPlayEnabled()) {
            getAudioManager().stopCurrent();
            getAudioManager().play(audioDTO, null);
        }
    }
}
