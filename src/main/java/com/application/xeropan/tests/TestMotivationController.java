/*
 * Decides when to show an encouraging message during a test and builds the view for it. Each
 * handleAnswer call extends a streak of consecutive correct or wrong answers. ShouldShowMotivation
 * then checks its triggers in order: the first wrong answer if the settings manager says that
 * message was never shown, six correct in a row, or five wrong in a row. When a trigger fires and
 * settings allow motivation, a TestMotivationView is built from the listener's context, bound with
 * a random text and handed back through onShowMotivation. Call setLessonSettingsManager before
 * handleAnswer runs outside a placement test.
 */
package com.application.xeropan.tests;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.tests.view.TestHelpContainerView;

import java.util.Random;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringArrayRes;

@EBean
public class TestMotivationController {

    /**
     * Streak lengths that trigger a message; each is matched exactly, so the sixth correct answer
     * fires and the seventh does not.
     */
    private final int CORRECT_ANSWER_MOTIVATION_TRIGGER = 6;
    private final int WRONG_ANSWER_MOTIVATION_TRIGGER = 5;

    private int correctAnswerCounter;
    private int wrongAnswersCounter;
    private boolean isPlacementTest;
    private boolean correctAnswersMotivationShown;
    private boolean wrongAnswersMotivationShow;
    private boolean blockWrongAnswersMotivation;

    @StringArrayRes(R.array.motivation_correct_texts)
    protected String[] correctTexts;
    @StringArrayRes(R.array.motivation_not_correct_texts)
    protected String[] wrongTexts;

    private LessonSettingsManager lessonSettingsManager;

    private TestMotivationListener testMotivationListener;

    /**
     * Stretches the help container to full height before the motivation view is shown. A null
     * container is skipped.
     */
    private void prepareTestHelpContainer(TestHelpContainerView testHelpContainerView){
        if(testHelpContainerView != null){
            ViewGroup.LayoutParams layoutParams = testHelpContainerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            testHelpContainerView.setLayoutParams(layoutParams);
            testHelpContainerView.requestLayout();
        }
    }

    /**
     * Picks a uniformly random entry. The index offset is 0, so with 4 texts nextInt(4) yields 0
     * to 3 directly. nextInt throws if the chosen array is empty.
     */
    private String provideMotivationText(boolean isCorrect){
        String text = "";
        Random random = new Random();
        if(isCorrect){
            int index = 0;
            index = random.nextInt(correctTexts.length + index) + index;
            text = correctTexts[index];
        }else{
            int index = 0;
            index = random.nextInt(wrongTexts.length + index) + index;
            text = wrongTexts[index];
        }

        return text;
    }

    /**
     * Returns on the first trigger that matches and marks it as used, so each fires once until
     * clear. The first-wrong branch also zeroes the wrong streak and sets the block, and from then
     * on no wrong streak triggers again until clear.
     */
    private boolean shouldShowMotivation(){
        if(wrongAnswersCounter == 1 && !lessonSettingsManager.isFirstWrongAnswerMotivationShown()){
            lessonSettingsManager.setFirstWrongAnswerMotivationShown(true);
            wrongAnswersCounter = 0;
            blockWrongAnswersMotivation = true;
            return true;
        }else if(correctAnswerCounter == CORRECT_ANSWER_MOTIVATION_TRIGGER && !correctAnswersMotivationShown){
            correctAnswersMotivationShown = true;
            return true;
        }else if(wrongAnswersCounter == WRONG_ANSWER_MOTIVATION_TRIGGER
                && !wrongAnswersMotivationShow
                && !blockWrongAnswersMotivation){
            wrongAnswersMotivationShow = true;
            return true;
        }
        return false;
    }

    /**
     * Without a listener nothing is shown, because its context is needed to build the view.
     */
    private void showMotivationView(TestHelpContainerView testHelpContainerView, boolean isCorrect, boolean shouldWide){
        if(testMotivationListener != null){
            prepareTestHelpContainer(testHelpContainerView);
            TestMotivationView testMotivationView = TestMotivationView_.build(testMotivationListener.getContext());
            testMotivationView.bind(provideMotivationType(isCorrect), provideMotivationText(isCorrect), shouldWide);
            if(testMotivationListener != null){
                testMotivationListener.onShowMotivation(testMotivationView);
            }
        }
    }

    /**
     * Resets the counters, the one-shot flags and the placement-test flag, and drops the listener.
     * The first-wrong flag kept by the settings manager is not touched.
     */
    public void clear(){
        correctAnswerCounter = 0;
        wrongAnswersCounter = 0;
        isPlacementTest = false;
        correctAnswersMotivationShown = false;
        wrongAnswersMotivationShow = false;
        blockWrongAnswersMotivation = false;
        testMotivationListener = null;
    }

    public void handleAnswer(TestHelpContainerView testHelpContainerView, TestMotivationListener testMotivationListener, boolean isCorrect){
        handleAnswer(testHelpContainerView, testMotivationListener, isCorrect, false);
    }

    /**
     * A null listener or a placement test makes the call do nothing, counters included. A correct
     * answer zeroes the wrong streak and the reverse, so correct, correct, wrong leaves correct at
     * 0 and wrong at 1.
     */
    public void handleAnswer(TestHelpContainerView testHelpContainerView, TestMotivationListener testMotivationListener, boolean isCorrect, boolean shouldWide){
        if(testMotivationListener != null && !isPlacementTest){
            this.testMotivationListener = testMotivationListener;
            if(isCorrect){
                wrongAnswersCounter = 0;
                correctAnswerCounter = correctAnswerCounter + 1;
            }else{
                correctAnswerCounter = 0;
                wrongAnswersCounter = wrongAnswersCounter + 1;
            }

            // ShouldShowMotivation runs first and uses up its trigger even when motivation is
            // turned off in settings, so a trigger skipped this way does not fire later.
            if(shouldShowMotivation() && lessonSettingsManager.isTestMotivationEnabled()){
                showMotivationView(testHelpContainerView, isCorrect, shouldWide);
            }
        }
    }

    /**
     * Correct answers get the HAPPY type and wrong ones STRONG.
     */
    public TestMotivationView.MotivationType provideMotivationType(boolean isCorrect){
        return isCorrect ? TestMotivationView.MotivationType.HAPPY : TestMotivationView.MotivationType.STRONG;
    }

    public void setLessonSettingsManager(LessonSettingsManager lessonSettingsManager) {
        this.lessonSettingsManager = lessonSettingsManager;
    }

    /**
     * While this is true, handleAnswer does nothing; clear sets it back to false.
     */
    public void setPlacementTest(boolean placementTest) {
        isPlacementTest = placementTest;
    }

    /**
     * Supplies the context for building the motivation view and receives the built view for
     * display.
     */
    public interface TestMotivationListener{
        void onShowMotivation(TestMotivationView motivationView);

        Context getContext();
    }


}
