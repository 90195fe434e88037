/*
 * Runs a one-card true/false swipe test: the user flings an image card right to answer true or
 * left to answer false. afterViews builds a one-item deck from the first test option and registers
 * fling callbacks on the SwipeFlingAdapterView. A card exit calls showTestResult, which posts bus
 * events, records the result, adds a result card and binds the correction view. When the deck runs
 * empty, the status is set and the checker is shown. swipeCounter, booleans, correctAnswer and
 * resultCard are the state shared between these steps, and clear tears down views, listeners and
 * public fields.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XeropanHelper;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.adapters.TestType10Adapter;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.ExpressionDetailsView;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.true_false_swipe_images)
public class TestType10 extends TestFragment {

    /**
     * Index of the card being judged, used for both booleans and test options. It is incremented
     * only after showTestResult, so scoring reads the card that just left.
     */
    int swipeCounter = 0;
    int cardHeight = 0;
    int playSize = 0;
    /**
     * Set to true on a correct swipe and never reset here; onAdapterAboutToEmpty reads it to
     * choose between CORRECT and INCORRECT_FIXED.
     */
    boolean correctAnswer = false;
    /**
     * Records which way the last card left; playExpressionAudio skips autoplay after a left swipe.
     */
    boolean isLeftSwipe = false;
    /**
     * Assigned the same list object as strings in afterViews, so removing from it in
     * removeFirstObjectInAdapter also empties strings.
     */
    ArrayList<String> temp;
    ArrayList<String> strings;
    ArrayList<String> imageUrls;
    ArrayList<Boolean> booleans;
    /**
     * Set by addCorrectCard and read by translate, so translating works only after a swipe has
     * produced a result card.
     */
    private ExpressionDetailsView resultCard;
    @ViewById
    Checker checker;
    @ViewById
    FrameLayout testContentContainer;
    @ViewById
    AppCompatTextView trueText, falseText;
    @ViewById
    RelativeLayout testRoot, background;
    @ViewById
    PercentRelativeLayout resultContainer;
    @ViewById
    SwipeFlingAdapterView frame;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    LinearLayout correctCardsFirstRow;
    @ViewById
    TestDescription testDescription;
    TestType10Adapter arrayAdapter;

    private boolean showTranslated = false;
    /**
     * True only once the deck and its listeners exist; onResume checks it before touching the top
     * card listener.
     */
    private boolean afterInit;
    @ViewById
    TestCorrectionView testCorrectionView;


    private static final int CORRECTION_VIEW_SHOW_DELAY = 150;

    /**
     * Builds the card from the first option's expression, whatever position is passed, and picks
     * the TRUE or FALSE card type from correctPosition.
     */
    private View addCorrectCard(int position, boolean correctPosition) {
        View expressionDetailsView = null;
        if (correctPosition)
            expressionDetailsView = ExpressionDetailsView.buildForCard(getActivity(), test.getTestOptions().get(0).getExpression(), ExpressionDetailsView.CardType.TRUE);
        else
            expressionDetailsView = ExpressionDetailsView.buildForCard(getActivity(), test.getTestOptions().get(0).getExpression(), ExpressionDetailsView.CardType.FALSE);

        // Card width is a fraction of the screen width: on a 1080 px phone, 0.65 gives 702 px, and
        // on a tablet ratio 0.42 is used instead. The height wraps its content.
        float marginRatio = 0.65f;
        if (UiUtils.isTabletRatio(getContentActivity())) {
            marginRatio = 0.42f;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (UiUtils.getWidth(getView().getContext()) * marginRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        expressionDetailsView.setLayoutParams(layoutParams);
        expressionDetailsView.requestLayout();
        resultCard = (ExpressionDetailsView) expressionDetailsView;
        return expressionDetailsView;
    }

    /**
     * The title is chosen from isCorrect, while isCorrectToShow passes the option's own truth
     * value, so the correction view can show both whether the user was right and what the right
     * answer was.
     */
    private void bindAndShowTestResultView(boolean isCorrect, ExpressionDTO expressionDto, boolean isCorrectToShow) {
        String title = isCorrect ? getRightAnswerTitle() : getWrongAnswerTitle();
        testCorrectionView.bindForTestType10(test, getCorrectAnswerForTestResult(expressionDto), isCorrect,
                title,
                isCorrectToShow);
        showCorrectAnswerView();
    }

    /**
     * Returns "correct — translated", for example "cat — macska". It returns null when the DTO or
     * its correct expression is missing.
     */
    private String getCorrectAnswerForTestResult(ExpressionDTO expressionDto) {
        if (expressionDto == null || expressionDto.getCorrectExpression() == null) {
            return null;
        }
        return expressionDto.getCorrectExpression() + " — " + expressionDto.getTranslatedExpression();
    }

    /**
     * The counter must be inside booleans, so with the one-item list only the first swipe is
     * scored; later calls do nothing.
     */
    private void showTestResult(boolean swipeForFalse) {
        if (swipeCounter < booleans.size())
            if (swipeForFalse && (!booleans.get(swipeCounter)) || !swipeForFalse && (booleans.get(swipeCounter))) {
                ServiceBus.triggerEvent(new CurrentTestCheckedEvent(this.test, true));
                addTestResult(true, this.test.getTestOptions().get(swipeCounter).getExpression().getId());
                correctCardsFirstRow.addView(addCorrectCard(swipeCounter, true));
                initExplanation(true, !swipeForFalse);
                correctAnswer = true;
                // Always passes the first option's expression for the correct-answer text, while
                // the truth flag comes from the current card index.
                bindAndShowTestResultView(true, test.getTestOptions().get(0).getExpression(), test.getTestOptions().get(swipeCounter).isCorrect());
            } else {
                ServiceBus.triggerEvent(new CurrentTestCheckedEvent(this.test, false));
                ServiceBus.triggerEvent(new WrongAnswerSelected(this.test));
                addTestResult(false, this.test.getTestOptions().get(swipeCounter).getExpression().getId());
                // On a wrong answer, the card always uses the type for incorrect answers,
                // whichever side the user chose.
                correctCardsFirstRow.addView(addCorrectCard(swipeCounter, false));
                initExplanation(false, true);
                bindAndShowTestResultView(false, test.getTestOptions().get(0).getExpression(), test.getTestOptions().get(swipeCounter).isCorrect());
            }
    }

    /**
     * Plays the expression audio only when it exists, audio has not been stopped, the last swipe
     * was not to the left and autoplay is on.
     */
    void playExpressionAudio() {
        if (test.getTestOptions().get(0).getExpression().getAudio() != null && !audioStopped) {
            if (!isLeftSwipe && isAutoPlayEnabled()) {
                getAudioManager().play(test.getTestOptions().get(0).getExpression().getAudio(), null);
            }
        }
    }

    public void shakeExpressionCard(int pos, Object data) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getView().getContext(), R.anim.shake);
        getExpressionCard().startAnimation(shakeAnimation);
    }

    @AfterViews
    void afterViews() {
        // Without a test nothing is built, and afterInit stays false.
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }
        // Runs once after the first layout pass, when measured sizes are known, and removes itself
        // at once so later layouts don't rotate the labels again.
        background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(background, this);

                // Rotate the side labels and center them vertically along the edges
                if (falseText != null) {
                    falseText.setPivotX(0);
                    falseText.setPivotY(falseText.getMeasuredHeight());
                    falseText.setRotation(90);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) falseText.getLayoutParams();
                    // falseText turns 90 degrees about its bottom-left corner, so the rotated
                    // label starts one text height below its top margin. Subtracting half its
                    // width and its height centres it: with a 1000 px background and a 200×40
                    // label, the margin is 360 and the label spans 400 to 600 around 500.
                    params.setMargins((int) getResources().getDimension(R.dimen._10sdp), background.getMeasuredHeight() / 2 - falseText.getMeasuredWidth() / 2 - falseText.getMeasuredHeight(), 0, 0);

                    falseText.invalidate();
                    trueText.setPivotX(trueText.getMeasuredWidth());
                    trueText.setPivotY(trueText.getMeasuredHeight());
                    trueText.setRotation(-90);
                    params = (RelativeLayout.LayoutParams) trueText.getLayoutParams();
                    // trueText turns -90 degrees about its bottom-right corner and shifts down by
                    // its height in the same way, so the same formula centres it on the right
                    // edge.
                    params.setMargins(0, background.getMeasuredHeight() / 2 - trueText.getMeasuredWidth() / 2 - trueText.getMeasuredHeight(), (int) getResources().getDimension(R.dimen._10sdp), 0);

                    trueText.invalidate();
                }
            }
        });

        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        checkerState = CheckerState.NEXT;
        // The deck, labels and listeners are set up only for an unchecked test. The help
        // container, checker and CheckerState.NEXT are assigned in every case.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);
            falseText.setOnClickListener(new TestType10ClickListener(this));
            trueText.setOnClickListener(new TestType10ViewClickListener(this));
            strings = new ArrayList<String>();
            imageUrls = new ArrayList<String>();
            booleans = new ArrayList<Boolean>();
            // Loads only option 0, so the deck holds a single card and booleans a single flag.
            for (int i = 0; i < 1; ++i) {
                strings.add(test.getTestOptions().get(i).getExpression().getExpression());
                imageUrls.add(test.getTestOptions().get(i).getExpression().getImage().getUrl());
                booleans.add(test.getTestOptions().get(i).isCorrect());
            }
            // Both temp and imageUrlsTemp alias the lists built above; the fling callbacks shrink
            // these same lists.
            temp = strings;
            final ArrayList<String> imageUrlsTemp = imageUrls;
            arrayAdapter = new TestType10Adapter(getActivity(), R.layout.test_type_10_image_item, temp, test.getTestOptions().get(0).getExpression(), getPageId());
            frame.setAdapter(arrayAdapter);
            frame.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                @Override
                public void removeFirstObjectInAdapter() {
                    // Checks that both lists have an entry before removing, so an extra callback
                    // on an empty deck does not throw IndexOutOfBounds.
                    if (temp.size() != 0 && imageUrlsTemp.size() != 0) {
                        temp.remove(0);
                        imageUrlsTemp.remove(0);
                    }

                    arrayAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLeftCardExit(Object dataObject) {
                    XeropanHelper.setBackground(background, new ColorDrawable(getResources().getColor(R.color.swipeDefaultBackground)));
                    falseText.setTextColor(getResources().getColor(R.color.testFail));
                    trueText.setTextColor(getResources().getColor(R.color.testCorrect));
                    getAudioManager().stopCurrent();
                    // The card height is read before the result card is added; getExpressionCard
                    // takes the first view held by the adapter.
                    cardHeight = getExpressionCard().getMeasuredHeight();
                    isLeftSwipe = true;
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Scores with swipeForFalse = true. The counter only moves afterwards, so
                    // showTestResult sees the index of the card that left.
                    showTestResult(true);
                    swipeCounter++;
                }

                @Override
                public void onAdapterAboutToEmpty(int itemsInAdapter) {
                    arrayAdapter.notifyDataSetChanged();
                    // Acts only once the last card is gone. The isSolved check plus
                    // setSolved(true) makes the status, sound and checker run a single time even
                    // if the callback fires again.
                    if (temp.size() == 0) {
                        if (!isSolved()) {
                            if (correctAnswer) {
                                setStatus(TestStatus.CORRECT);
                                // On a correct result, the runnable is posted 500 ms later on the
                                // main-thread Handler.
                                new Handler().postDelayed(new TestType10Item2Runnable(TestType10.this), 500);
                            } else {
                                // An incorrect result is stored as INCORRECT_FIXED while the sound
                                // played is the one for INCORRECT_NO_FIXED.
                                setStatus(TestStatus.INCORRECT_FIXED);
                                playSound(TestStatus.INCORRECT_NO_FIXED);
                            }
                            setChecker();
                            setSolved(true);
                        }

                    }
                }

                @Override
                public void onRightCardExit(Object dataObject) {
                    XeropanHelper.setBackground(background, new ColorDrawable(getResources().getColor(R.color.swipeDefaultBackground)));
                    falseText.setTextColor(getResources().getColor(R.color.testFail));
                    trueText.setTextColor(getResources().getColor(R.color.testCorrect));
                    getAudioManager().stopCurrent();
                    cardHeight = getExpressionCard().getMeasuredHeight();
                    isLeftSwipe = false;
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    showTestResult(false);
                    swipeCounter++;
                }

                @Override
                public void onScroll(float scrollProgressPercent) {
                    getContentActivity().getPager().setSwipeAble(false);
                    // Drag progress beyond ±0.2 tints the screen. For example, -0.5 gives red
                    // (false), 0.5 gives green (true), and 0.1 resets to the test background and
                    // default label colours.
                    if (scrollProgressPercent < -0.2) {
                        XeropanHelper.setBackground(background, new ColorDrawable(getResources().getColor(R.color.swipeRedBackground)));
                        falseText.setTextColor(getResources().getColor(R.color.swipeRedFalseText));
                        trueText.setTextColor(getResources().getColor(R.color.swipeRedTrueText));
                    } else if (scrollProgressPercent > 0.2) {
                        XeropanHelper.setBackground(background, new ColorDrawable(getResources().getColor(R.color.swipeGreenBackground)));
                        falseText.setTextColor(getResources().getColor(R.color.swipeGreenFalseText));
                        trueText.setTextColor(getResources().getColor(R.color.swipeGreenTrueText));
                    } else {
                        XeropanHelper.setBackground(background, new ColorDrawable(getResources().getColor(R.color.testBackground)));
                        falseText.setTextColor(getResources().getColor(R.color.testFail));
                        trueText.setTextColor(getResources().getColor(R.color.testCorrect));
                    }
                }
            });
            frame.setOnItemClickListener(new TestType10ItemClickListener(this));
            afterInit = true;
        }
    }

    /**
     * Plays the short expression only when audio is allowed, autoplay is on and the adapter has
     * produced an expression card.
     */
    public void autoPlayExpressionShortAudio() {
        if (!audioStopped &&
                isAutoPlayEnabled()
                && getExpressionCard() != null) {
            getExpressionCard().playShortExpression();
        }
    }

    /**
     * Flings the top card from code, which reaches onLeftCardExit just like a hand swipe.
     */
    public void swipeLeft(View view) {
        frame.getTopCardListener().selectLeft();
    }

    public void bind(TestDTO test) {
        this.test = test;
    }

    public void swipeRight(View view) {
        frame.getTopCardListener().selectRight();
    }

    /**
     * Changes the container's percentage height to 82% of its parent and asks for a new layout so
     * that the result row fits below it.
     */
    public void changeContainerLayoutHeight() {
        PercentRelativeLayout.LayoutParams layoutParams =
                (PercentRelativeLayout.LayoutParams) testContentContainer.getLayoutParams();
        layoutParams.getPercentLayoutInfo().heightPercent = 0.82f;
        testContentContainer.requestLayout();
    }

    /**
     * Unhooks adapters, listeners and views so they release the fragment. It then nulls every
     * field returned by getFields, which covers only public fields, including inherited ones.
     */
    @Override
    public void clear() {
        super.clear();
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }
        if (frame != null) {
            frame.setAdapter(null);
            frame.setOnItemClickListener((SwipeFlingAdapterView.OnItemClickListener) null);
            frame.setFlingListener(null);
        }
        if (arrayAdapter != null) {
            arrayAdapter.clear();
            arrayAdapter = null;
        }
        if (testRoot != null) {
            testRoot.removeViewInLayout(frame);
        }
        if (falseText != null) {
            falseText.setOnClickListener(null);
        }
        if (trueText != null) {
            trueText.setOnClickListener(null);
        }
        if (correctCardsFirstRow != null) {
            correctCardsFirstRow.removeAllViews();
        }
        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (arrayAdapter != null) {
            arrayAdapter.clear();
            arrayAdapter = null;
        }
        lesson = null;
        // Drop references held in public fields so they can be collected
        try {
            // Any exception thrown while setting a field ends the loop and is ignored, leaving the
            // remaining fields as they are.
            Field[] fields = getClass().getFields();
            for (Field field : fields) {
                field.set(this, null);
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    /**
     * Returns the first view in the adapter's list, or null when the adapter is gone or has built
     * no views yet.
     */
    public ExpressionDetailsView getExpressionCard() {
        if (arrayAdapter != null && arrayAdapter.getExpressionViewList() != null && !arrayAdapter.getExpressionViewList().isEmpty()) {
            return arrayAdapter.getExpressionViewList().get(0);
        }
        return null;
    }

    @Override
    protected boolean hasAutoCorrect() {
        return true;
    }

    @Override
    protected boolean hasTranslation() {
        return true;
    }

    /**
     * Passes the result to the motivation controller with the help container; it does nothing when
     * no controller is set.
     */
    public void initExplanation(boolean isCorrect, boolean swipeForFalse) {
        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, isCorrect, true);
        }
    }

    @Click(R.id.nextButton)
    public void next() {
        doOnNextButtonClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Release a card that was left mid-drag when the fragment was paused
        if (afterInit && this.isAdded() && frame != null && frame.getSelectedView() != null && frame.getTopCardListener() != null) {
            // A last touch point other than (0, 0) means a drag was in progress when the fragment
            // paused.
            float startX = frame.getTopCardListener().getLastPoint().x;
            float startY = frame.getTopCardListener().getLastPoint().y;
            if (startX != 0f || startY != 0f) {
                try {
                    // Sends a synthetic ACTION_UP at (0, 0) to the top card listener so that the
                    // card is released or flung instead of staying mid-drag.
                    MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0);
                    frame.getTopCardListener().onTouch(frame.getSelectedView(), up);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resetMediaPlayer() {
        if (frame != null && frame.getSelectedView() != null && frame.getSelectedView() instanceof ExpressionDetailsView) {
            ((ExpressionDetailsView) frame.getSelectedView()).resetMediaPlayer();
        }
    }

    /**
     * Called once when the test is solved. It switches the checker to Next, slides it up, shrinks
     * the content area and fades in the result row, the result container and the checker.
     */
    public void setChecker() {
        checker.setCheckerToShowNext();
        checker.upAnim(true);
        changeContainerLayoutHeight();
        AnimationHelper.alphaFadeInAnimation(correctCardsFirstRow);
        AnimationHelper.alphaFadeInAnimation(resultContainer);
        AnimationHelper.alphaFadeInAnimation(checker);
    }

    @Override
    public void showHelp() {
        super.showHelp();
        checker.setCheckerToShowNext();
    }

    @Click
    public void translate() {
        // The label shows the opposite state. On the first tap the label becomes ORIGINAL,
        // showTranslation gets false, and the flag then flips to true for the next tap.
        if (!showTranslated) {
            checker.changeTranslateText(TranslateState.ORIGINAL);
        } else {
            checker.changeTranslateText(TranslateState.TRANSLATE);
        }
        resultCard.showTranslation(showTranslated);
        showTranslated = !showTranslated;
    }
}
