/*
 * Runs a true/false card-swipe exercise. The options are sorted by order, copied and shuffled,
 * then shown one card at a time in a SwipeFlingAdapterView; a right swipe or a tap on the true
 * label answers true, and a left swipe or a tap on the false label answers false. Each exit
 * handler records the answer in results, appends a solved card to checkedCards and starts the icon
 * feedback in changeAnimation, whose completion calls checkNextCard. checkNextCard either feeds
 * the next option into the adapter or, once the deck is empty, calls showResult, which grades the
 * answers, fires the bus events and records the test result. clear tears down the listeners,
 * adapter and views.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.ShowOrHideCorrectionEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.adapters.TestType3Adapter;
import com.application.xeropan.tests.view.TestCorrectionPopupView;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType3ItemView;
import com.application.xeropan.tests.view.TestType3ItemView_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestDescription;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

//True false
@EFragment(R.layout.true_false_swipe)
public class TestType3 extends TestFragment {
    /**
     * Milliseconds to wait after a card exits before the true/false labels accept taps again;
     * onScroll turns them off while a card is tinted mid-drag.
     */
    private static final long CLICK_ENABLE_DELAY = 50l;
    /**
     * Sorts ascending by getOrder: with orders 3 and 1, compare returns 2, so the order-1 option
     * comes first.
     */
    public class CustomComparator implements Comparator<TestOptionsDTO> {
        @Override
        public int compare(TestOptionsDTO o1, TestOptionsDTO o2) {
            return o1.getOrder()-o2.getOrder();
        }
    }
    @ViewById
    FrameLayout baseTestContainer;
    @ViewById
    Checker checker;

    @ViewById
    TestDescription testDescription;
    @ViewById
    FrameLayout testContentContainer;

    /**
     * The swipe deck. It holds one card at a time: the adapter is cleared on each exit and
     * refilled by checkNextCard.
     */
    @ViewById
    SwipeFlingAdapterView frame;

    @ViewById
    RelativeLayout background;
    @ViewById
    AppCompatTextView falseText;
    @ViewById
    AppCompatTextView trueText;
    @ViewById
    View view;
    @ViewById
    View view2;

    /**
     * Receives one item view per answered option through addSolvedCard; showResult resizes these
     * children after layout.
     */
    @ViewById
    LinearLayout checkedCards;
    /**
     * Faded in by showResult once every option has been answered.
     */
    @ViewById
    LinearLayout correctCards;


    @ViewById
    TestCorrectionPopupView correctionView;

    @ViewById
    RelativeLayout mediaPlayerContainer;
    @ViewById
    RelativeLayout resultIconContainer;

    @ViewById
    ImageView resultIcon;
    @ViewById
    PercentRelativeLayout rootLayout;
    @ViewById
    ContentAudio contentAudio;

    /**
     * Starts true and is set to false by changeAnimation on any wrong answer; nothing here sets it
     * back. showResult sends it with CurrentTestCheckedEvent and addTestResult, so a single
     * mistake fails the whole test.
     */
    boolean result = true;
    TestType3Adapter arrayAdapter;

    private TestOptionsDTO currentTestOption;
    ArrayList<TestOptionsDTO> testOptionsDTOs;

    /**
     * Set once setup has run. It stops afterViews from repeating setup and gates the drag recovery
     * in onResume.
     */
    boolean afterInit = false;

    /**
     * One entry per answered option. The presence of a key also marks that option as handled, and
     * the exit handlers use that to ignore a repeated exit of the same card.
     */
    HashMap<TestOptionsDTO, Boolean> results = new HashMap<>();

    /**
     * Counts the true entries and returns CORRECT only if the count matches the map size. For
     * example, four answers with three right give INCORRECT_NO_FIXED. An empty map gives 0 == 0,
     * so it returns CORRECT.
     */
    public TestFragment.TestStatus evaluateCurrentResults() {
        int corrects=0;
        for(Boolean b: results.values()) {
            if(b.equals(true)) {
                corrects++;
            }
        }

        TestStatus currentStatus;
        if(corrects==results.size()) {
            currentStatus = TestStatus.CORRECT;
        } else {
            currentStatus = TestStatus.INCORRECT_NO_FIXED;
        }
        return currentStatus;
    }

    /**
     * Plays the right/wrong icon feedback and then advances the deck. Both branches finish by
     * calling checkNextCard, so the next card appears only after this feedback ends.
     */
    @UiThread
    public void changeAnimation(boolean correct) {

        if(!correct) {
            result = false;
        }
        if(UiUtils.isAnimationEnabled(getContext())) {

            // The set has two stages: the icon first fades in and grows from 0.7 to 1, then fades
            // out and grows to 1.3. At 300 ms per stage the feedback lasts about 600 ms.
            AnimatorSet checkedSet = new AnimatorSet();
            ObjectAnimator imageCheckedLifeAlpha = ObjectAnimator.ofFloat(resultIcon, "alpha", 0f, 1f);
            imageCheckedLifeAlpha.setDuration(300);
            imageCheckedLifeAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator imageCheckedLifeScaleX = ObjectAnimator.ofFloat(resultIcon, "scaleX", 0.7f, 1f);
            imageCheckedLifeScaleX.setDuration(300);
            imageCheckedLifeScaleX.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator imageCheckedLifeScaleY = ObjectAnimator.ofFloat(resultIcon, "scaleY", 0.7f, 1f);
            imageCheckedLifeScaleY.setDuration(300);
            imageCheckedLifeScaleY.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator imageCheckedLifesAlpha = ObjectAnimator.ofFloat(resultIcon, "alpha", 1f, 0f);
            imageCheckedLifesAlpha.setDuration(300);
            imageCheckedLifesAlpha.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator imageCheckedLifesScaleX = ObjectAnimator.ofFloat(resultIcon, "scaleX", 1f, 1.3f);
            imageCheckedLifesScaleX.setDuration(300);
            imageCheckedLifesScaleX.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator imageCheckedLifesScaleY = ObjectAnimator.ofFloat(resultIcon, "scaleY", 1f, 1.3f);
            imageCheckedLifesScaleY.setDuration(300);
            imageCheckedLifesScaleY.setInterpolator(new DecelerateInterpolator());


            checkedSet.play(imageCheckedLifeAlpha).with(imageCheckedLifeScaleX).with(imageCheckedLifeScaleY);
            // after(imageCheckedLifeAlpha) makes the whole fade-out trio start only when the
            // fade-in alpha ends.
            checkedSet.play(imageCheckedLifesAlpha).with(imageCheckedLifesScaleX).with(imageCheckedLifesScaleY).after(imageCheckedLifeAlpha);
            checkedSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Puts the icon back into its starting state and picks the check or ignore
                    // drawable before the first frame, so the previous card's icon never flashes.
                    resultIcon.setScaleX(0.7f);
                    resultIcon.setScaleY(0.7f);
                    resultIcon.setAlpha(0f);
                    resultIcon.setImageResource((correct)? R.drawable.check: R.drawable.ignore);
                    resultIconContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resultIcon.setAlpha(0f);
                    resultIconContainer.setVisibility(View.GONE);
                    checkNextCard();
                }



                // The cancel path hides the icon and advances just like a normal end; otherwise a
                // cancelled set would leave the deck stuck on an answered card.
                @Override
                public void onAnimationCancel(Animator animation) {
                    resultIcon.setAlpha(0f);
                    resultIconContainer.setVisibility(View.GONE);
                    checkNextCard();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            checkedSet.start();
        } else {
            // With animations off, the icon stays visible for a fixed 300 ms. The isAdded check
            // prevents touching views or advancing after the fragment has been detached.
            resultIcon.setImageResource((correct)? R.drawable.check: R.drawable.ignore);
            resultIconContainer.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        resultIconContainer.setVisibility(View.GONE);
                        checkNextCard();
                    }
                }
            },300l);


        }



    }

    /**
     * Taken from the first option only. It decides whether the media container fades in during
     * setup and fades out before the result.
     */
    private boolean hasAudio = false;

    @AfterViews
    @UiThread
    public void afterViews() {
        // Without a test, setup only logs and returns, leaving the layout unbound.
        if(test==null) {
            Log.d("TestType1-->:","There is no test!");
            return;
        }
        // Needs at least one option, because it reads index 0 directly.
        if(test.getTestOptions().get(0).getAudio()!=null) {
            hasAudio = true;
        }
        // Setup runs only for a test that has not yet been checked, and only once per fragment
        // instance.
        if(!getStatus().equals(TestStatus.NO_CHECKED) || afterInit) {
            return;
        }
        afterInit = true;

        testDescription.setText(test, lesson);
        if(hasAudio) {
            AnimationHelper.alphaFadeInAnimation(mediaPlayerContainer, 300);
        }

        // These are base-class fields. They are assigned here so that TestFragment can reach the
        // help area, the container and the checker button.
        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);

        this.bottomButton = checker;
        checkerState= CheckerState.NEXT;

        // The resource name is built from the test's instruction. A zero id means no such string
        // exists, and the label then keeps its layout text.
        int swipeTestFalseResId = UiUtils.getStringResName(getContext(), "TestType3."+test.getInstruction()+".swipeTestFalse");
        if(swipeTestFalseResId!=0) {
            falseText.setText(swipeTestFalseResId);
        }
        int swipeTestTrueResId = UiUtils.getStringResName(getContext(), "TestType3."+test.getInstruction()+".swipeTestTrue");
        if(swipeTestTrueResId!=0) {
            trueText.setText(swipeTestTrueResId);
        }
        // The label taps reuse the swipe paths: selectLeft ends in onLeftCardExit (answer false)
        // and selectRight ends in onRightCardExit (answer true).
        falseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.getTopCardListener().selectLeft();
            }
        });
        trueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.getTopCardListener().selectRight();
            }
        });
        // The rotations need measured sizes, so they run in a one-shot global layout listener that
        // removes itself on first call.
        baseTestContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(baseTestContainer, this);
                // With the pivot at its bottom-left corner and a 90° turn, falseText runs down the
                // left edge. The top margin centres it: a background 800 tall and text 200 wide by
                // 40 high give 800/2 - 200/2 - 40 = 260.
                falseText.setPivotX(0f);
                falseText.setPivotY(falseText.getMeasuredHeight());
                falseText.setRotation(90f);
                ((RelativeLayout.LayoutParams)falseText.getLayoutParams()).setMargins((int)getResources().getDimension(R.dimen._10sdp),(int) (background.getMeasuredHeight()/2 - falseText.getMeasuredWidth()/2-falseText.getMeasuredHeight()),0,0);
                falseText.requestLayout();

                // trueText mirrors this on the right edge, pivoting on its bottom-right corner and
                // turning -90°, with the same centring margin and a right margin instead of a left
                // one.
                trueText.setPivotX(trueText.getMeasuredWidth());
                trueText.setPivotY(trueText.getMeasuredHeight());
                trueText.setRotation(-90f);
                ((RelativeLayout.LayoutParams)trueText.getLayoutParams()).setMargins(0,(int) (background.getMeasuredHeight()/2 - trueText.getMeasuredWidth()/2-trueText.getMeasuredHeight()),(int)getResources().getDimension(R.dimen._10sdp),0);
                falseText.requestLayout();
            }
        });

        // The sort reorders the test's own list in place. The deck is a copy of that list,
        // shuffled, so the order the user sees is random.
        Collections.sort(test.getTestOptions(), new CustomComparator());

        testOptionsDTOs = new ArrayList<>(test.getTestOptions());
        Collections.shuffle(testOptionsDTOs);

        arrayAdapter = new TestType3Adapter(getActivity());
        // The first shuffled option becomes the only card. The rest stay in testOptionsDTOs and
        // checkNextCard removes one per answer; an empty option list would throw here.
        currentTestOption = testOptionsDTOs.remove(0);
        arrayAdapter.add(currentTestOption);
        frame.setAdapter(arrayAdapter);
        bindAudio();

        frame.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                if (arrayAdapter != null) {
                    arrayAdapter.clear();
                    arrayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                background.setBackgroundColor(getResources().getColor(R.color.white));
                falseText.setTextColor(getResources().getColor(R.color.testFail));
                trueText.setTextColor(getResources().getColor(R.color.testCorrect));
                if(results.get(dataObject)!=null) {
                    return;
                }
                getAudioManager().stopCurrent();
                TestOptionsDTO option = null;
                if (dataObject instanceof TestOptionsDTO) {
                    option = (TestOptionsDTO) dataObject;
                }
                if (option != null) {
                    // Here a left swipe is right when the statement is not correct. For example,
                    // an option with isCorrect false swiped left gives true and a check icon. This
                    // local result hides the field; changeAnimation updates the field.
                    boolean result = !option.isCorrect();
                    changeAnimation(result);
                    addSolvedCard(option, result);
                }
                // Labels come back after CLICK_ENABLE_DELAY. The null check on trueText skips the
                // work if clear has already emptied the fields.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(trueText==null) {
                            return;
                        }
                        trueText.setClickable(true);
                        falseText.setClickable(true);
                    }
                }, CLICK_ENABLE_DELAY);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                background.setBackgroundColor(getResources().getColor(R.color.white));
                falseText.setTextColor(getResources().getColor(R.color.testFail));
                trueText.setTextColor(getResources().getColor(R.color.testCorrect));
                if(results.get(dataObject)!=null) {
                    return;
                }
                getAudioManager().stopCurrent();
                TestOptionsDTO option = null;
                if (dataObject instanceof TestOptionsDTO) {
                    option = (TestOptionsDTO) dataObject;
                }

                if (option != null) {
                    // A right exit answers "true", so the answer is right exactly when the option
                    // is correct.
                    boolean result = option.isCorrect();
                    changeAnimation(result);
                    addSolvedCard(option, result);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(trueText==null) {
                            return;
                        }
                        trueText.setClickable(true);
                        falseText.setClickable(true);
                    }
                }, CLICK_ENABLE_DELAY);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                arrayAdapter.notifyDataSetChanged();
            }

            // Negative progress means a drag to the left and positive a drag to the right. Past
            // ±0.2 the background turns red or green; at -0.35, for example, it is red. While
            // tinted, audio play and label taps are turned off so nothing else fires mid-drag.
            // Inside the band, the normal colours and controls return.
            @Override
            public void onScroll(float scrollProgressPercent) {
                if (scrollProgressPercent < -0.2) {
                    Log.d("swipe", "red");
                    background.setBackgroundColor(getResources().getColor(R.color.swipeRedBackground));
                    falseText.setTextColor(getResources().getColor(R.color.swipeRedFalseText));
                    trueText.setTextColor(getResources().getColor(R.color.swipeRedTrueText));
                    contentAudio.setPlayEnabled(false);
                    trueText.setClickable(false);
                    falseText.setClickable(false);
                } else if (scrollProgressPercent > 0.2) {
                    Log.d("swipe", "green");
                    background.setBackgroundColor(getResources().getColor(R.color.swipeGreenBackground));
                    falseText.setTextColor(getResources().getColor(R.color.swipeGreenFalseText));
                    trueText.setTextColor(getResources().getColor(R.color.swipeGreenTrueText));
                    contentAudio.setPlayEnabled(false);
                    trueText.setClickable(false);
                    falseText.setClickable(false);
                } else {
                    background.setBackgroundColor(getResources().getColor(R.color.white));
                    falseText.setTextColor(getResources().getColor(R.color.testFail));
                    trueText.setTextColor(getResources().getColor(R.color.testCorrect));

                    contentAudio.setPlayEnabled(true);
                    trueText.setClickable(true);
                    falseText.setClickable(true);
                }
            }
        });
        frame.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                for (int i = 0; i < arrayAdapter.views.size(); i++) {
                    arrayAdapter.views.get(i).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                }

            }
        });

        // After 500 ms the divider views and both labels fade in. isAdded skips this if the
        // fragment has already left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    AnimationHelper.alphaFadeInAnimation(view,200);
                    AnimationHelper.alphaFadeInAnimation(view2,200);
                    AnimationHelper.alphaFadeInAnimation(trueText,200);
                    AnimationHelper.alphaFadeInAnimation(falseText,200);
                }
            }
        }, 500);
    }

    /**
     * Binds the current option's audio with a stop-style control and gives the content area 75% of
     * the height. Without audio, the player views are hidden and the content gets 88%. The percent
     * is written straight into the layout info and takes effect on the next layout pass.
     */
    private void bindAudio() {
        if(currentTestOption.getAudio()!=null) {
            contentAudio.bind(new ContentAssetModel(currentTestOption.getAudio()), getActivity(), 0, ContentAudio.MediaControlType.STOP);
            ((PercentRelativeLayout.LayoutParams) testContentContainer.getLayoutParams()).getPercentLayoutInfo().heightPercent = 0.75f;
        } else {
            contentAudio.setVisibility(View.GONE);
            mediaPlayerContainer.setVisibility(View.GONE);
            ((PercentRelativeLayout.LayoutParams) testContentContainer.getLayoutParams()).getPercentLayoutInfo().heightPercent = 0.88f;
        }
    }

    /**
     * There are three cases. An empty deck with an unsolved test shows the result, fading out the
     * player first when hasAudio is set. A non-empty deck moves the next option in. An empty deck
     * with an already solved test calls showResult directly.
     */
    private void checkNextCard() {
        if(testOptionsDTOs.size()==0 && !isSolved()) {
            if(hasAudio) {
                AnimationHelper.alphaFadeOutAnimation(mediaPlayerContainer, 300, new AnimationHelper.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        showResult();
                    }
                });
            } else {
                showResult();
            }
        } else if(testOptionsDTOs.size()>0){
            // The card is added before bindAudio so that the audio and sizing match the option now
            // on top. notifyDataSetChanged then lets the deck redraw.
            currentTestOption = testOptionsDTOs.remove(0);

            arrayAdapter.add(currentTestOption);
            bindAudio();
            arrayAdapter.notifyDataSetChanged();
            // Audio play comes back 150 ms after the new card is bound, because onScroll may have
            // turned it off during the last drag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        contentAudio.setPlayEnabled(true);
                    }
                }
            }, 150l);

        } else {
            showResult();
        }
    }

    /**
     * Gives the content area 75% again, then waits for that layout before sizing each checked card
     * to 85% of the screen width and a third of the container height; for example, 1080 × 900
     * gives 918 × 297.
     */
    private void showResult() {
        ((PercentRelativeLayout.LayoutParams) testContentContainer.getLayoutParams()).getPercentLayoutInfo().heightPercent = 0.75f;
        testContentContainer.requestLayout();
        testContentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                XActivity.removeOnGlobalLayoutListener(testContentContainer, this);
                for (int i = 0; i < checkedCards.getChildCount(); i++) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(UiUtils.getWidth(getContext())*0.85), (int)(testContentContainer.getHeight()*0.33f));
                    param.gravity = Gravity.CENTER;
                    checkedCards.getChildAt(i).setLayoutParams(param);
                }
            }
        });

        // The checker shows the next action and fades in with correctCards. The status comes from
        // the results map, while the events below use the result flag; both turn false on any
        // wrong answer.
        checker.upAnim(true);
        checker.setCheckerToShowNext();
        AnimationHelper.alphaFadeInAnimation(correctCards);
        AnimationHelper.alphaFadeInAnimation(checker);
        setStatus(evaluateCurrentResults());

        if (testMotivationController != null) {
            // The controller is told whether the grade is CORRECT, which is computed from results
            // again.
            testMotivationController.handleAnswer(testHelpContainer, TestType3.this, evaluateCurrentResults() == TestStatus.CORRECT);
        }

        // Marking the test solved here means a later checkNextCard with an empty deck goes to its
        // final branch.
        setSolved(true);

        if(!result) {
            // The wrong-answer event is fired before the checked event, and only when some answer
            // was wrong.
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
        }
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test,result));
        addTestResult(result, test.getId());
    }


    /**
     * The put has to happen here, because it is what makes later exits of the same option return
     * early. The item view is built, bound with the verdict, animated in and appended to
     * checkedCards.
     */
    public void addSolvedCard(TestOptionsDTO option, boolean correct) {
        results.put(option, correct);
        TestType3ItemView v = TestType3ItemView_.build(getContext());
        v.bind(test, option, correct);
        v.requestLayout();
        v.animateIn();
        checkedCards.addView(v);
    }


    /**
     * Grammar help counts only when the helper text is non-null and non-empty.
     */
    protected boolean hasGrammarHelp() {
        return (test.getGrammarHelper()!=null && !test.getGrammarHelper().isEmpty());
    }

    @Click(R.id.next)
    public void next() {

        doOnNextButtonClick();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The correction popup opens only when grammar help exists. Its height is the root minus the
     * description and checker heights. The status becomes INCORRECT_FIXED in either case.
     */
    @UiThread
    @Override
    public void showCorrectAnswer() {
        if(hasGrammarHelp()) {
            this.correctionView.bindForGrammar(test, getResources().getString(R.string.TestCorrectionPopup_TestType3), rootLayout.getMeasuredHeight()-testDescription.getMeasuredHeight()-checker.getMeasuredHeight(),lesson);
            showCorrectAnswerPopup();
        }
        setStatus(TestStatus.INCORRECT_FIXED);
    }
    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onShowOrHideCorrection(ShowOrHideCorrectionEvent event) {
        // Show/hide correction events reach the base class only when there is grammar help to
        // show.
        if(hasGrammarHelp()) {
            super.onShowOrHideCorrection(event);
        }
    }
    /**
     * Detaches the adapter and listeners from the deck, empties the adapter and its saved views,
     * removes the deck from its container, drops the label listeners and cards, and clears the
     * description and the root's children. It then sets this class's public fields to null through
     * reflection. Once this runs, fields can be null, which is why the delayed runnables check
     * trueText or isAdded.
     */
    @Override
    public void clear() {
        super.clear();
        if(frame!=null) {
            frame.setAdapter(null);
            frame.setOnItemClickListener((SwipeFlingAdapterView.OnItemClickListener) null);
            frame.setFlingListener(null);
            // Errors from each reflective set are swallowed one by one, so one failing field does
            // not stop the loop.
            for(Field f : frame.getClass().getFields()){
                try {f.set(this, null); } catch(Exception ex) {}
            }
        }
        if(arrayAdapter!=null) {
            arrayAdapter.clear();
            arrayAdapter.clearSavedViews();
            arrayAdapter = null;
        }
        if(baseTestContainer!=null) {
            baseTestContainer.removeViewInLayout(frame);
        }
        if(falseText!=null) {
            falseText.setOnClickListener(null);
        }
        if(trueText!=null) {
            trueText.setOnClickListener(null);
        }
        if(checkedCards!=null) {
            checkedCards.removeAllViews();
        }

        super.clear();
        if(testDescription!=null) {
            testDescription.clear();
            testDescription = null;
        }
        if(rootLayout!=null) {
            rootLayout.removeAllViews();
        }

        try {
            for (Field f : TestType3.this.getClass().getFields()) {
                f.set(this, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public TestType3Adapter getArrayAdapter() {
        return arrayAdapter;
    }

    /**
     * After a resume, a top card whose last touch point is not (0,0) is taken to have been left
     * mid-drag. It gets an ACTION_UP at (0,0), built with MotionEvent.obtain and sent to the
     * card's own touch listener, so the card settles instead of staying stuck. Any error from that
     * dispatch is printed and ignored.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(afterInit) {
            if (isAdded() && frame!=null && frame.getSelectedView()!=null && frame.getTopCardListener()!=null) {
                float x = frame.getTopCardListener().getLastPoint().x;
                float y = frame.getTopCardListener().getLastPoint().y;
                // a card left mid-drag gets a synthetic release
                if(x!=0 || y!=0) {
                    try {
                        MotionEvent event = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                0,
                                0,
                                0
                        );
                        frame.getTopCardListener().onTouch(frame.getSelectedView(), event);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
