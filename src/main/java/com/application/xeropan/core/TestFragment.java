/*
 * Base fragment for one test page inside the lesson content screen. It passes answer results to
 * the hosting ContentActivity. It swaps the test body for a help pane (lesson content, methodic,
 * grammar or a motivation view) with paired alpha fades, and slides a correction popup in and out.
 * Bus events reach it through ServiceBus between onCreate and onDestroy, and most handlers act
 * only when the user-visible hint is set. The checkerState field links the flows: showHelp sets
 * BACK_FROM_HELP, hideHelp sets NEXT, and the Next handler either advances the activity or closes
 * help depending on it.
 */
package com.application.xeropan.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.event.CorrectAnswerAvailabilityEvent;
import com.application.xeropan.core.event.HideHelpCorrectAnswerClickedEvent;
import com.application.xeropan.core.event.LockMiniGrammarEvent;
import com.application.xeropan.core.event.ShowGrammar;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.core.event.ShowLessonMethodicEvent;
import com.application.xeropan.core.event.ShowOrHideCorrectionEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.models.content.ContentTextModel;
import com.application.xeropan.models.dto.ExpressionResultByTestTypeDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.tests.AdvancedTestResult;
import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestResultModel;
import com.application.xeropan.tests.LessonSettingsManager;
import com.application.xeropan.tests.TestMotivationController;
import com.application.xeropan.tests.TestMotivationView;
import com.application.xeropan.tests.view.TestCorrectionPopupView;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringArrayRes;
import org.greenrobot.eventbus.Subscribe;

/**
 * Helper fragment implementations of a XTest Fragment
 */
@EFragment
public class TestFragment
        extends Fragment implements TestMotivationController.TestMotivationListener {

    /**
     * Used for both halves of every fade in showHelp, showMotivation and hideHelpAnim. Each swap
     * is a 150 ms fade-out followed by a 150 ms fade-in, about 300 ms in all.
     */
    protected static final int FADE_DURATION = 150; /* fade out, in duration time */
    protected static final int AUDIO_PLAY_DELAY = 500;
    /**
     * Length in milliseconds of each slide of the correction popup, in or out. The slide always
     * uses an OvershootInterpolator, so the view briefly passes its target before settling.
     */
    private static final int CORRECT_ANSWER_ANIM_TIME = 600;
    protected static final int LENGTH_OF_BR_TAG = 5;
    @App
    public XeropanApplication app;
    @Bean
    protected ResourceManager resourceManager;
    @Bean
    public XAudioManager audioManager;
    /**
     * Injected by AndroidAnnotations from a string array resource. getRightAnswerTitle picks a
     * random entry, so the array must not be empty.
     */
    @StringArrayRes(R.array.test_correction_popup_view_right_answers)
    protected static String[] correctAnswerTitles;
    /**
     * Taken from the host ContentActivity in initBase; it stays null when the host is not a
     * ContentActivity.
     */
    public TestMotivationController testMotivationController;
    /**
     * Looked up in initBase and again in setupChecker. onSkipClick dereferences it, so one of
     * those lookups must have found the view before a skip arrives.
     */
    private Checker checker;
    /**
     * Created lazily on the first addExpressionResultByTestType call and then reused, so success
     * and failed ids accumulate across calls for this fragment.
     */
    protected ExpressionResultByTestTypeDTO expressionResultByTestType;

    /**
     * None of these four views is assigned in this class. showHelp, showMotivation and hideHelp do
     * nothing until bottomButton, testContainer and testHelpContainer are all non-null.
     */
    protected Checker bottomButton;
    protected FrameLayout testContainer;
    protected TestHelpContainerView testHelpContainer;
    protected TestMotivationView testMotivationView;
    /**
     * Set by onShowMotivation when a motivation view arrives. While true, doOnNextButtonClick
     * shows the motivation instead of advancing. It is cleared only when the motivation fade-out
     * finishes.
     */
    protected boolean showMotivation;

    /**
     * Blocks re-entry into showMotivation while its fade is running. Cleared when the fade-out
     * ends or is cancelled, or at once when help is closed instead.
     */
    protected boolean showMotivationInProgress;
    /**
     * Starts as null. handleNextButtonClick treats null like BACK_FROM_HELP and calls hideHelp.
     */
    protected CheckerState checkerState;
    private boolean grammarBuyInProgress = false;
    /**
     * Set to true just before the activity moves to the next page.
     */
    protected boolean audioStopped = false;
    /**
     * True from the start to the end (or cancel) of a popup slide. Show and hide requests that
     * arrive in that window are dropped rather than queued.
     */
    private boolean correctAnswerPopupAnimating = false;
    /**
     * Logical visibility of the correction popup, set before any animation runs.
     * onShowOrHideCorrection toggles on it, and showHelp and showMotivation hide the popup first
     * when it is set.
     */
    private boolean correctionPopupIsVisible = false;
    /**
     * Once any show call has set this, hideHelp brings the popup back after help closes.
     */
    private boolean correctionPopUpAlreadyShown = false;

    /**
     * playSound makes a sound only for CORRECT and INCORRECT_NO_FIXED; the other two values are
     * silent.
     */
    public enum TestStatus {
        NO_CHECKED,        // here a default Status is set
        CORRECT,        // here a correct answer
        INCORRECT_FIXED,    // here an incorrect answer is there, but the correct answer already is fixed
        INCORRECT_NO_FIXED    // here an incorrect answer is there
    }

    public enum TranslateState {
        TRANSLATE,
        ORIGINAL
    }

    /**
     * BACK_FROM_HELP means the bottom button closes the help pane; NEXT means it moves on to the
     * next page.
     */
    public enum CheckerState {
        BACK_FROM_HELP,
        NEXT
    }

    /**
     * Callback that setSolved fires on every call, whatever value it sets.
     */
    public interface OnCustomEventListener {
        void onEvent();
    }

    public void setCustomEventListener(OnCustomEventListener eventListener) {
        this.mListener = eventListener;
    }

    /**
     * A single listener slot: each setCustomEventListener call replaces the previous one, and null
     * means nobody is notified.
     */
    OnCustomEventListener mListener;

    // the default test correct/incorrect status
    TestStatus status = TestStatus.NO_CHECKED;

    /**
     * Injected from the fragment arguments by AndroidAnnotations. Most methods dereference it
     * without a null check.
     */
    @FragmentArg
    public TestDTO test;

    /**
     * Set through setLesson. onShowLessonDescriptionEvent and onShowLessonMethodicEvent
     * dereference it directly, so it must be set before those events arrive.
     */
    protected LessonDTO lesson;

    int pageId;

    // have we saved a test result
    boolean saved = false;

    // have we solved the test question
    boolean solved = false;
    protected boolean isHelpVisible = false;


    /**
     * Returns null when the host is not a ContentActivity. The result is passed to the pro popup
     * as its container.
     */
    private View getShopContainer() {
        if (getActivity() instanceof ContentActivity) {
            return ((ContentActivity) getActivity()).getShopContainer();
        } else {
            return null;
        }
    }

    private XActivity getXActivity() {
        if (getActivity() instanceof XActivity) {
            return ((XActivity) getActivity());
        } else {
            return null;
        }
    }

    /**
     * Checks run in this order: sample or onboarding lesson, then a time-in-lessons limit, then
     * pro status, then the free-use flag. Example: a non-pro user in a regular lesson with no time
     * limit gets true only until lockFreeMiniGrammar sets the flag, and false after that.
     */
    private boolean isMiniGrammarAvailable(LessonDTO lessonDto) {
        LessonSettingsManager lessonSettingsManager = null;
        if (getContentActivity() != null) {
            lessonSettingsManager = getContentActivity().getLessonSettingsManager();
        }
        if (lessonDto != null) {
            if (lessonDto.isSampleLesson()) {
                return true;
            } else if (lessonDto.getLessonType() != null) {
                boolean isOnboarding = lessonDto.getLessonType().equals(LessonType.ONBOARDING_LESSON);
                if (isOnboarding) {
                    return true;
                }
            }
        }

        if (lessonSettingsManager != null && lessonSettingsManager.hasTimeInLessonsLimit()) {
            return true;
        }

        // getState() and getPayment() are not null-checked; only the current user is.
        boolean isProUser = app.getCurrentUser() != null && app.getCurrentUser().getState().getPayment().isProStatus();
        return isProUser || !app.getSettings().isFirstFreeMiniGrammarShowed();
    }

    /**
     * Uses up the single free mini grammar. It broadcasts LockMiniGrammarEvent, stores the flag in
     * the app settings and, when the host is an XActivity, also stores it as an activity option.
     */
    private void lockFreeMiniGrammar() {
        ServiceBus.triggerEvent(new LockMiniGrammarEvent(lesson));
        app.getSettings().setFirstFreeMiniGrammarShowed(true);
        if (getXActivity() != null) {
            getXActivity().setOption("first_free_mini_grammar_showed", 1);
        }
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    public TestFragment() {
        super();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    protected ContentActivity getContentActivity() {
        // A plain cast: it returns null when the fragment is detached and throws
        // ClassCastException under any other host type.
        return ((ContentActivity) getActivity());
    }

    /**
     * Get the test type
     *
     * @return Get the test type
     */
    public TestResultModel.TestType getTestType() {
        // A non-zero test id means LESSON_TEST and id 0 means WORD_TEST. In the WORD_TEST case
        // addTestResult stores the id as an expression id instead of a test id.
        return ( this.test.getId() != 0 ? TestResultModel.TestType.LESSON_TEST : TestResultModel.TestType.WORD_TEST);
    }

    /**
     * Get the status
     *
     * @return
     */
    public TestStatus getStatus() {
        return status;
    }

    /**
     * Set the result status of the test
     *
     * @param status
     */
    public void setStatus(TestStatus status) {
        setStatus(status, false);
    }

    /**
     * Sound needs island sounds enabled and withoutSound false here. playSound then also checks
     * the lesson sound setting, so both settings must be on.
     */
    public void setStatus(TestStatus status, boolean withoutSound) {
        this.status = status;
        if (app.getSettings().getIslandSoundsEnabled() && !withoutSound) {
            playSound(status);
        }
    }

    /**
     * Get the test dto
     *
     * @return
     */
    public TestDTO getTest() {
        return this.test;
    }

    /**
     * Bind a lesson dto
     *
     * @param lesson
     */
    public void setLesson(LessonDTO lesson) {
        this.lesson = lesson;
    }

    /**
     * Get the test Title
     *
     * @return
     */
    public String getTitle() {
        return this.test.getTitle();
    }

    /**
     * Set if the test is saved
     *
     * @param saved true if is saved otherwise false
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Gives back if the test is saved
     *
     * @return true if is saved, otherwise false
     */
    public boolean isSaved() {
        return this.saved;
    }

    /**
     * Set if the test is solved
     *
     * @param solved
     */
    public void setSolved(boolean solved) {
        // The listener fires even when solved is set to false.
        this.solved = solved;
        if (null != this.mListener) {
            this.mListener.onEvent();
        }
    }

    /**
     * Gives back only true, if the test solved
     *
     * @return true if is solved, otherwise false
     */
    public boolean isSolved() {
        return this.solved;
    }

    /**
     * Set the page id
     *
     * @param pageId
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return this.pageId;
    }

    protected XAudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Passes the result to the content activity
     *
     * @param isTestRight
     */
    public void addTestResult(boolean isTestRight, int testId) {

        // setTestType stores the numeric type from the DTO, while setType below stores the
        // lesson/word enum worked out by getTestType.
        TestResultModel item = new TestResultModel();
        item.setResult(isTestRight);
        item.setTestType(this.test.getTestType());
        TestResultModel.TestType type = getTestType();
        if (type.equals(TestResultModel.TestType.LESSON_TEST)) {
            item.setTestId(testId);
        } else {
            item.setExpressionId(testId);
        }
        item.setType(type);

        if (getActivity() instanceof ContentActivity) {

            // Results for test types 12 and 17 go to addTestResultFixTrue and all others to
            // addTestResult. Under a non-ContentActivity host the result is dropped.
            if (this.test.getTestType() == 12 || this.test.getTestType() == 17) {
                ((ContentActivity) getActivity()).addTestResultFixTrue(item);
            } else {
                ((ContentActivity) getActivity()).addTestResult(item);
            }
        }
    }

    /**
     * Wraps the gap answers with the test id and hands them to the host. Under any other host type
     * nothing is recorded.
     */
    public void addAdvancedTestResult(int testId, List<FillTheGapAnswer> fillTheGapAnswer) {

        AdvancedTestResult advancedTestResult = new AdvancedTestResult(testId, fillTheGapAnswer);

        if (getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).addAdvancedTestResult(advancedTestResult);
        }
    }

    /**
     * The DTO's test type is fixed by the first call, or 0 when test is null. Each call then sends
     * the whole accumulated DTO to the activity again, not only the newest id.
     */
    public void addExpressionResultByTestType(boolean isTestRight, int testId) {

        if (expressionResultByTestType == null) {
            expressionResultByTestType = new ExpressionResultByTestTypeDTO(test != null ? test.getTestType() : 0);
        }

        if (isTestRight) {//its correct
            expressionResultByTestType.addSuccessResult(testId);
        } else {
            expressionResultByTestType.addFailedResult(testId);
        }

        if (getActivity() instanceof ContentActivity) {
            ((ContentActivity) getActivity()).addExpressionResultsByTestType(expressionResultByTestType);
        }
    }

    /**
     * Falls back to the English target language code when there is no lesson or the lesson has no
     * content language id.
     */
    protected String getLessonContentLanguageIdFromLesson(LessonDTO lesson) {
        return (lesson != null && lesson.getLessonContentLanguageId() != null) ?
                lesson.getLessonContentLanguageId() :
                TargetLanguageRes.ENGLISH_TARGET_LANGUAGE.getTargetLanguageRes().getLanguageCode();
    }

    /**
     * Builds a new time-seeded Random on each call. nextInt throws if the injected array is empty.
     */
    protected String getRightAnswerTitle() {
        Random random = new Random(System.currentTimeMillis());
        return correctAnswerTitles[random.nextInt(correctAnswerTitles.length)];
    }

    protected String getWrongAnswerTitle() {
        return getResources().getString(R.string.test_correction_popup_view_wrong_answer);
    }

    public CheckerState getCheckerState() {
        return checkerState;
    }

    /**
     * Order matters: switch the button to its check look, set the label from checkerState, then
     * force the up animation.
     */
    public void resetBottomButton() {
        bottomButton.setCheckerToShowCheck();
        bottomButton.changeCheckerText(checkerState);
        bottomButton.forceUpAnim();
    }

    /**
     * Routes a Next click to the pending motivation view when one is waiting, otherwise to the
     * normal next/close-help logic.
     */
    protected void doOnNextButtonClick() {
        if (!showMotivation) {
            handleNextButtonClick();
        } else {
            showMotivation();
        }
    }

    /**
     * The host sets the user-visible hint on the page that is on screen. Bus events go to every
     * registered fragment, so the handlers use this check to let only the visible page react.
     */
    protected boolean fragmentIsVisible() {
        return this.getUserVisibleHint();
    }

    /**
     * Call this method, if a Fragment implementation doesn't need a custom "Next".
     */
    public void handleNextButtonClick() {
        // NEXT advances the ContentActivity to the next page. Any other state, including the
        // initial null, closes the help pane instead.
        if (checkerState == CheckerState.NEXT) {
            audioStopped = true;
            // we are at the end of this test
            getContentActivity().next();
        } else {
            // hide help
            hideHelp();
        }
    }

    public void resetMediaPlayer() {
        // left empty to override if needed
    }

    protected boolean hasTranslation() {
        return false;
    }

    protected boolean hasAutoCorrect() {
        return false;
    }

    public void clear() {
        // left empty to override if needed
    }

    protected void disableTouch() {
        // left empty to override if needed
    }

    protected void enableTouch() {
        // left empty to override if needed
    }


    public void buyGrammarHelper() {
        // left empty to override if needed
    }

    /**
     * Besides lowering the description, this shows the title bar settings icon again if it is
     * hidden.
     */
    public void testDescriptionDown() {
        if (getView() != null && getView().findViewById(R.id.testDescription) != null) {
            ((TestDescription) getView().findViewById(R.id.testDescription)).downAnim();
        }

        if (getXActivity() != null && getXActivity().getTitleBar() != null && !getXActivity().getTitleBar().isSettingsIconVisible()) {
            getXActivity().getTitleBar().setSettingsVisibility(true);
        }

    }

    public void testDescriptionUp() {
        if (getView() != null && getView().findViewById(R.id.testDescription) != null) {
            ((TestDescription) getView().findViewById(R.id.testDescription)).upAnim();
        }
    }

    /**
     * Casts the host to ContentActivity without a check. The help container receives the current
     * pager height because the pager may have been rebuilt and measured again.
     */
    private void passViewPagerHeight() {
        ContentActivity activity = (ContentActivity) getActivity();
        testHelpContainer.setViewPagerHeight(activity.getViewPagerHeight());
    }

    /**
     * Ignored while already in BACK_FROM_HELP, so a second help event while help is open does not
     * restart the fade.
     */
    protected void showHelp() {
        if (checkerState != CheckerState.BACK_FROM_HELP && bottomButton != null
                && testContainer != null && testHelpContainer != null) {
            // prevent double click
            disableTouch();

            // in case the view pager is already recreated and remeasured
            // pass the correct height to the test help container if it's already recreated
            passViewPagerHeight();

            if (correctionPopupIsVisible) {
                hideCorrectAnswerPopup();
            }

            // Switches the bottom button to its back role. changeCheckerText must run after
            // checkerState changes so the label reads BACK_FROM_HELP.
            bottomButton.upAnimToShowBack();
            bottomButton.setCheckerToShowNext();
            checkerState = CheckerState.BACK_FROM_HELP;
            bottomButton.changeCheckerText(checkerState);

            // animate out the test body
            // animate in the help pane
            final Animator testContainerFadeOutAnimator =
                    ObjectAnimator.ofFloat(testContainer, "alpha", 1f, 0f);
            final Animator helpContainerFadeInAnimator =
                    ObjectAnimator.ofFloat(testHelpContainer, "alpha", 0f, 1f);
            testContainerFadeOutAnimator.setDuration(FADE_DURATION);
            helpContainerFadeInAnimator.setDuration(FADE_DURATION);
            // The end callback comes on a later animation frame, so the listener added just after
            // start still receives it.
            testContainerFadeOutAnimator.start();
            testContainerFadeOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The help container is shown only once the body is fully faded out. Its alpha
                    // is already 0 from the animator setup, so it fades in without a flash.
                    testContainer.setVisibility(View.GONE);
                    testHelpContainer.setVisibility(View.VISIBLE); // already transparent
                    helpContainerFadeInAnimator.start();
                    // For sample lessons the method returns here, so neither the free-grammar lock
                    // nor isHelpVisible is applied.
                    if (lesson != null && lesson.isSampleLesson()) {
                        return;
                    }
                    // The first help pane of any kind opened in a non-sample lesson uses up the
                    // free mini grammar, not only the grammar pane.
                    if (!app.getSettings().isFirstFreeMiniGrammarShowed()) {
                        lockFreeMiniGrammar();
                    }
                    // While set, onShowLessonDescriptionEvent ignores further requests;
                    // hideHelpAnim clears it.
                    isHelpVisible = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    protected void showMotivation(){
        showMotivation(false);
    }
    /**
     * If help is open, this closes it and returns while showMotivation stays true, so the next
     * Next click shows the motivation. Example: help open, Next clicked, help closes; Next clicked
     * again, motivation fades in.
     */
    public void showMotivation(final boolean showDelay) {
        if (bottomButton != null && testContainer != null && testHelpContainer != null && !showMotivationInProgress) {

            showMotivationInProgress = true;
            if (checkerState == CheckerState.BACK_FROM_HELP) {
                showMotivationInProgress = false;
                // hide help
                hideHelp();
                return;
            }

            // The motivation view takes the place of any help content already bound in the help
            // container.
            if (testMotivationView != null) {
                testHelpContainer.removeAllViews();
                testHelpContainer.addView(testMotivationView);
            }
            // in case the view pager is already recreated and remeasured
            // pass the correct height to the test help container if it's already recreated
            passViewPagerHeight();

            if (correctionPopupIsVisible) {
                hideCorrectAnswerPopup();
            }

            bottomButton.upAnimToShowBack();
            bottomButton.setCheckerToShowNext();
            // checkerState is not changed here. After the fade, showMotivation is false, so the
            // next click reaches handleNextButtonClick and, in the NEXT state, advances the page.
            bottomButton.changeCheckerText(checkerState);
            testDescriptionUp();

            // animate out the test body
            // animate in the help pane
            final Animator testContainerFadeOutAnimator =
                    ObjectAnimator.ofFloat(testContainer, "alpha", 1f, 0f);
            final Animator helpContainerFadeInAnimator =
                    ObjectAnimator.ofFloat(testHelpContainer, "alpha", 0f, 1f);
            testContainerFadeOutAnimator.setDuration(FADE_DURATION);
            helpContainerFadeInAnimator.setDuration(FADE_DURATION);
            // With a delay the fade-in waits 200 ms after the 150 ms fade-out ends, so the
            // motivation is fully visible about 500 ms after the call.
            helpContainerFadeInAnimator.setStartDelay(showDelay ? FADE_DURATION + 50 : 0);
            testContainerFadeOutAnimator.start();
            testContainerFadeOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    hideCorrectAnswerView();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (testHelpContainer != null) {
                        testContainer.setVisibility(View.GONE);
                        View correctionView = getView().findViewById(R.id.correctionView);
                        if (correctionView != null) {
                            correctionView.setVisibility(View.GONE);
                        }
                        // Alpha is reset to 0 before the container becomes visible, because
                        // earlier help fades may have left it at another value.
                        testHelpContainer.setAlpha(0);
                        testHelpContainer.setVisibility(View.VISIBLE); // already transparent
                        helpContainerFadeInAnimator.start();
                        showMotivation = false;
                        showMotivationInProgress = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    showMotivationInProgress = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // Builds the motivation context menu only when the host is a ContentActivity.
            if (getXActivity() != null && getXActivity() instanceof ContentActivity) {
                ((ContentActivity) getXActivity()).buildContextMenuForMotivation();
            }

        }
    }

    /**
     * init testbase
     */
    @AfterViews
    protected void initBase() {
        // Runs after the views are injected. It reads the motivation controller from the host and
        // finds the checker in this fragment's view.
        if (getContentActivity() != null) {
            testMotivationController = getContentActivity().getTestMotivationController();
            checker = (Checker) getView().findViewById(R.id.checker);
        }
    }

    /**
     * Uses the lesson settings manager's sound flag when it exists, and falls back to the app-wide
     * lesson sound setting otherwise.
     */
    public boolean isAutoPlayEnabled() {
        return getContentActivity() != null && getContentActivity().getLessonSettingsManager() != null ?
                getContentActivity().getLessonSettingsManager().isLessonSoundsEnabled() :
                app.getSettings().getLessonSoundsEnabled();
    }

    @Override
    public void onShowMotivation(TestMotivationView testMotivationView) {
        // Only stores the view and raises the flag. Showing it waits for the next Next click
        // through doOnNextButtonClick.
        if (testMotivationView != null) {
            this.testMotivationView = testMotivationView;
            showMotivation = true;
        }
    }

    @Subscribe
    public void onShowLessonDescriptionEvent(final ShowLessonDescriptionEvent event) {

        if (fragmentIsVisible()) {
            if (isHelpVisible) {
                return;
            }
            // A lesson without contents shows nothing, and no help state changes.
            if (lesson.getContents() == null) {
                return;
            }
            // Each content item becomes one entry made of its title, text and short description
            // joined with no separator. Missing parts add nothing.
            List<String> description = new ArrayList<>();
            for (ContentTextModel content : lesson.getContents()) {
                String textToShow = "";
                textToShow += (content.getTitle() != null ?
                        content.getTitle() : "");
                textToShow += (content.getText() != null ?
                        content.getText() : "");
                textToShow += (content.getShortDescription() != null ?
                        content.getShortDescription() : "");
                // Example: '<p id="contentTranslation">Hi</p>' becomes '<span
                // id="contentTranslation">Hi</span>'. Every '</p>' in the combined string is
                // replaced, including ones that close other paragraphs.
                if (textToShow.contains("contentTranslation")) {
                    textToShow = textToShow.replaceAll("<p id=\"contentTranslation\">", "<span id=\"contentTranslation\">").replaceAll("</p>", "</span>");
                }
                description.add(textToShow);
            }
            testHelpContainer.bind(TestHelpContainerView.TestHelpContainerType.LESSON_CONTENT, description);
            showHelp();
        }
    }

    @Subscribe
    public void onShowLessonMethodicEvent(ShowLessonMethodicEvent event) {
        if (fragmentIsVisible()) {
            // The string resource is found from the prefix "TestInfo." plus the instruction,
            // respecting the learning language. An id of 0 means no resource, and nothing is
            // shown.
            String testInstruction = test.getInstruction();
            String contentsAppended = lesson.getContentsAppended();
            if (testInstruction != null) {
                int testInstructionResId =
                        resourceManager.getStringResIdRespectingLearningLanguage(getContext(),
                                "TestInfo.", testInstruction);
                if (testInstructionResId != 0) {
                    String methodical = getResources().getString(testInstructionResId);
                    // The {{content}} placeholder is filled with the plain-text form of the
                    // lesson's appended HTML contents.
                    if (contentsAppended != null) {
                        methodical = methodical.replace("{{content}}", Html.fromHtml(contentsAppended).toString());
                    }
                    testHelpContainer.bind(TestHelpContainerView.TestHelpContainerType.METHODIC, Collections.singletonList(methodical));
                    showHelp();
                }
            }
        }
    }

    @Subscribe
    public void onShowGrammarEvent(ShowGrammar event) {
        if (fragmentIsVisible()) {
            // The grammar text is bound even when access is denied; in that case the pro popup
            // opens instead of the help pane.
            testHelpContainer.bind(TestHelpContainerView.TestHelpContainerType.GRAMMAR, Arrays.asList(test.getGrammarHelper()));
            if (isMiniGrammarAvailable(lesson)) {
                showHelp();
                hideCorrectAnswerPopup();
            } else if (getXActivity() != null) { // start the pro popup
                getXActivity().initAndShowProPopup(ProPopUpFactory.Type.MINI_GRAMMAR_PRO, getShopContainer());
            }
        }
    }

    @Subscribe
    public void onHideHelpEvent(HideHelpCorrectAnswerClickedEvent event) {

        // Unlike the other handlers this one does not check visibility; hideHelp acts on any
        // fragment whose three views are set.
        hideHelp();
    }

    @Subscribe
    public void onClickCorrection(WrongAnswerSelected wrongAnswerSelected) {

        // Only the visible page whose test id matches reacts. showCorrectAnswer is an empty hook
        // in this class.
        if (fragmentIsVisible() && wrongAnswerSelected.getTest().getId() == test.getId()) {
            showCorrectAnswer();
        }
    }

    @Subscribe
    public void onShowOrHideCorrection(ShowOrHideCorrectionEvent event) {
        // The toggle works only when the correction view exists and has been bound with content.
        if (!fragmentIsVisible() || getView() == null) {
            return;
        }
        TestCorrectionPopupView correctionView = getView().findViewById(R.id.correctionView);
        if (correctionView != null && correctionView.isBound()) {
            if (correctionPopupIsVisible) {
                hideCorrectAnswerPopup();
            } else {
                showCorrectAnswerPopup(false);
            }
        }
    }

    public void showCorrectAnswer() {}
    /**
     * Closes the help pane and restores the test. It re-enables touch, tells listeners the correct
     * answer is available again and restores a popup that was shown before help opened.
     */
    public void hideHelp() {
        if (bottomButton != null
                && testContainer != null && testHelpContainer != null) {
            enableTouch();
            ServiceBus.triggerEvent(new CorrectAnswerAvailabilityEvent(true));
            if (!correctionPopupIsVisible && correctionPopUpAlreadyShown) {
               // Passing false slides the popup in from the right, and only when it is offset
               // sideways, as hideCorrectAnswerPopup leaves it.
               showCorrectAnswerPopup(false);
            }
            showCorrectAnswerView();
            checkerState = CheckerState.NEXT;
            // If nothing is checked yet, the bottom button slides down and a finish handler
            // holding this fragment runs afterwards. Otherwise the button stays up showing Next.
            // Without auto-correct, the correction view is also dismissed before the slide.
            if (hasAutoCorrect()){
                if (getStatus().equals(TestStatus.NO_CHECKED)) {
                    bottomButton.downAnim(new FragmentDownAnimFinishHandler(this));
                } else {
                    handleNoCheckedStateFromHelp();
                }
            } else {
                if (getStatus().equals(TestStatus.NO_CHECKED)) {
                    hideCorrectAnswerView();
                    bottomButton.downAnim(new TestFragmentDownAnimFinishListener(this));
                } else {
                    handleNoCheckedStateFromHelp();
                }
            }
            hideHelpAnim();
        }
    }

    /**
     * Used by hideHelp when the status is anything other than NO_CHECKED. It relabels the button
     * for NEXT and keeps it in its next role.
     */
    void handleNoCheckedStateFromHelp() {
        bottomButton.changeCheckerText(checkerState);
        bottomButton.setCheckerToShowNext();
    }

    /**
     * The reverse of the showHelp fade. The body is made visible as its fade-in starts, and the
     * help container is hidden at that point.
     */
    protected void hideHelpAnim() {
        final Animator testContainerFadeInAnimator =
                ObjectAnimator.ofFloat(testContainer, "alpha", 0f, 1f);
        final Animator helpContainerFadeOutAnimator =
                ObjectAnimator.ofFloat(testHelpContainer, "alpha", 1f, 0f);
        helpContainerFadeOutAnimator.setDuration(FADE_DURATION);
        testContainerFadeInAnimator.setDuration(FADE_DURATION);
        helpContainerFadeOutAnimator.start();
        helpContainerFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                testContainerFadeInAnimator.start();
                testContainer.setVisibility(View.VISIBLE);
                testHelpContainer.setVisibility(View.GONE);
                isHelpVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void showCorrectAnswerPopup() {
        showCorrectAnswerPopup(true);
    }

    /**
     * AndroidAnnotations runs this on the UI thread. A null fragment view throws inside the try
     * and is only logged.
     */
    @UiThread
    public void showCorrectAnswerPopup(boolean animateFromTop) {
        try {
            final View correctionView = getView().findViewById(R.id.correctionView);
            if (correctionView == null || correctAnswerPopupAnimating) {
                return;
            }
            // Both flags are set before any animation and even when neither branch animates, for
            // example when the view already sits at x 0.
            correctionPopupIsVisible = true;
            correctionPopUpAlreadyShown = true;

            if (animateFromTop) {
                // Slides down from 1000 px above its resting place.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(correctionView, "translationY",  -1000, 0);
                objectAnimator.setDuration(CORRECT_ANSWER_ANIM_TIME);
                objectAnimator.setInterpolator(new OvershootInterpolator());
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        correctionView.setVisibility(View.VISIBLE);
                        correctAnswerPopupAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        correctAnswerPopupAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        correctAnswerPopupAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            } else if (correctionView.getX() != 0) { // If animation from start
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(correctionView, "translationX", UiUtils.getWidth(getContext()), 0);
                objectAnimator.setDuration(CORRECT_ANSWER_ANIM_TIME);
                objectAnimator.setInterpolator(new OvershootInterpolator());
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        correctAnswerPopupAnimating = true;
                        correctionView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        correctAnswerPopupAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        correctAnswerPopupAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            }
        } catch (NullPointerException ex) {
            Log.d("CORRECTIONVIEW", "fragment view is null");
        }
    }

    @UiThread
    public void hideCorrectAnswerPopup() {
        // Only test types 3 and 14 slide the popup out; for other tests the TestCorrectionView is
        // dismissed instead. Unlike the show path, this branch has no try/catch.
        if (test != null && (test.getTestType() == 3
                || test.getTestType() == 14)) {
            final View correctionView = getView().findViewById(R.id.correctionView);
            if (correctionView == null || correctAnswerPopupAnimating || correctionView.getVisibility() != View.VISIBLE) {
                return;
            }
            correctionPopupIsVisible = false;
            // Moves the view one screen width to the right and marks it GONE when done. The
            // translation stays, which the sideways branch of showCorrectAnswerPopup relies on.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(correctionView, "translationX", 0, UiUtils.getWidth(getContext()));
            objectAnimator.setDuration(CORRECT_ANSWER_ANIM_TIME);
            objectAnimator.setInterpolator(new OvershootInterpolator());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    correctionView.setVisibility(View.VISIBLE);
                    correctAnswerPopupAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    correctionView.setVisibility(View.GONE);
                    correctAnswerPopupAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    correctAnswerPopupAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        } else if (test != null) {
            hideCorrectAnswerView();
        }
    }


    public void setupChecker() {
        if (getView() != null) {
            checker = (Checker) getView().findViewById(R.id.checker);
            if (checker != null) {
                // The click listener holds this fragment and the current lesson, so lesson should
                // be set before this call.
                checker.setup(lesson, new TestFragmentClickListener(this));
            }
        }

    }

    protected void playSound(TestStatus status) {
        // Dereferences the lesson settings manager without a null check, so the host must be a
        // ContentActivity that has one.
        if (getContentActivity().getLessonSettingsManager().isLessonSoundsEnabled()) {
            if (status.equals(TestStatus.CORRECT)) {
                EffectManager.playResource(getContext(), R.raw.correct);
            } else if (status.equals(TestStatus.INCORRECT_NO_FIXED)) {
                EffectManager.playResource(getContext(), R.raw.incorrect);
            }
        }
    }

    /**
     * The first skip records a failed result, sets INCORRECT_NO_FIXED without a sound and marks
     * the test solved. Every skip, including repeats, then goes through handleNextButtonClick,
     * which advances the page because checkerState is NEXT.
     */
    public void onSkipClick(View clickedSkip) {
        if (!checker.isSkipButtonClicked()) {
            checker.skipButtonClicked();
            checkerState = CheckerState.NEXT;
            setStatus(TestStatus.INCORRECT_NO_FIXED, true);
            addTestResult(false, test.getId());
            setSolved(true);
        }
        handleNextButtonClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from creation to destruction, not only while a view exists, so
        // handlers may run with no view. Several of them check visibility or getView first for
        // that reason.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    public void showCorrectAnswerView() {
        // Marks the popup visible even when the view is missing or unbound. A null fragment view
        // throws inside the try and is swallowed.
        correctionPopupIsVisible = true;
        try {
            View testCorrectionView = getView().findViewById(R.id.testCorrectionView);
            if (testCorrectionView instanceof TestCorrectionView && ((TestCorrectionView) testCorrectionView).isBound()) {
                ((TestCorrectionView) testCorrectionView).show();
            }
        } catch (NullPointerException ex) {}
    }

    public void hideCorrectAnswerView() {
        try {
            // Dismisses whenever the view is a TestCorrectionView, bound or not. A null fragment
            // view is swallowed as in showCorrectAnswerView.
            View testCorrectionView = getView().findViewById(R.id.testCorrectionView);
            if (testCorrectionView instanceof TestCorrectionView) {
                ((TestCorrectionView) testCorrectionView).dismiss();
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns whatever the superclass inflates and only adds a log line.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Log.i("TestFragment", "onCreateView: " + v);
        return v;
    }

    @Override
    public void onDestroyView() {
        XLog.i("TestFragment", "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
