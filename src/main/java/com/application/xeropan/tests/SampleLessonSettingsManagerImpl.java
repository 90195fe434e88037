/*
 * Provides a LessonSettingsManager for sample lessons that keeps everything in memory. Sound,
 * slow-play, motivation, optional adaptive testing and chatbot speed are plain fields. They start
 * at fixed defaults and are lost with the instance, and each of their getters returns what its
 * setter last stored. The other members ignore their input and return constants: intros count as
 * not yet shown; the first-wrong-answer motivation, chatbot onboarding and evaluation count as
 * already done; and the retry, time-limit, pro and adaptive-eligibility checks are off.
 */
package com.application.xeropan.tests;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.model.ChatBotSpeed;
import com.application.xeropan.models.enums.LessonType;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * Default scope gives each injection point a fresh instance, so a setting changed through one
 * instance is not seen by another.
 */
@EBean(scope = EBean.Scope.Default)
public class SampleLessonSettingsManagerImpl implements LessonSettingsManager {

    @App
    XeropanApplication app;

    /**
     * Sounds, slow play and test motivation default to on, and optional adaptive testing defaults
     * to off.
     */
    private boolean isLessonSoundsEnabled = true;

    private boolean isSlowSoundPlayEnabled = true;

    private boolean isTestMotivationEnabled = true;

    private boolean isOptionalAdaptiveTestingEnabled = false;

    /**
     * Starts as null, so getChatbotSpeedOverride returns null until a speed is set.
     */
    private ChatBotSpeed chatBotSpeed = null;

    @Override
    public void setTestMotivationEnabled(boolean enabled) {
        isTestMotivationEnabled = enabled;
    }

    @Override
    public boolean isTestMotivationEnabled() {
        return isTestMotivationEnabled;
    }

    @Override
    public void setSlowSoundPlayEnabled(boolean enabled) {
        isSlowSoundPlayEnabled = enabled;
    }

    @Override
    public boolean isSlowSoundPlayEnabled() {
        return isSlowSoundPlayEnabled;
    }

    @Override
    public void setLessonSoundsEnabled(boolean enabled) {
        isLessonSoundsEnabled = enabled;
    }

    @Override
    public boolean isLessonSoundsEnabled() {
        return isLessonSoundsEnabled;
    }

    /**
     * The value is ignored, and isFirstWrongAnswerMotivationShown keeps reporting true.
     */
    @Override
    public void setFirstWrongAnswerMotivationShown(boolean show) {

    }

    /**
     * Always true, so TestMotivationController never takes its first-wrong-answer branch with this
     * manager. Its wrong-answer block therefore stays off, and the five-wrong trigger can still
     * fire.
     */
    @Override
    public boolean isFirstWrongAnswerMotivationShown() {
        return true;
    }

    /**
     * Always asks for a lesson intro, while every per-type check below reports its intro as not
     * yet shown.
     */
    @Override
    public boolean needLessonIntro() {
        return true;
    }

    @Override
    public boolean isVocabularyPracticeLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isPronunciationLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isGrammarLessonNoContentIntroShown() {
        return false;
    }

    @Override
    public boolean isCheckpointLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isDailyEnglishLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isGrammarLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isTeachbotLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isExpressionLearnerLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isTeachbotExpressionLearnerLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isAudioLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isVideoLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isBonusLessonIntroShown() {
        return false;
    }

    @Override
    public boolean isGrammarPracticeIntroShown() {
        return false;
    }

    /**
     * Constant false: there is no lesson time limit, and the user is treated as non-pro.
     */
    @Override
    public boolean hasTimeInLessonsLimit() {
        return false;
    }

    /**
     * Retrying incorrect tests is disabled whatever the test type, course or lesson type passed
     * in.
     */
    @Override
    public boolean retryIncorrectTestsEnabled(boolean isDueTestType, boolean isNewTestType, String courseId, LessonType lessonType) {
        return false;
    }

    @Override
    public boolean retryIncorrectTestsEnabledByTestType(boolean isJustWriteTesttype, boolean isTypingTesttype, String courseId, LessonType lessonType) {
        return false;
    }

    @Override
    public boolean isProUser() {
        return false;
    }

    /**
     * Only the in-memory flag changes. The first- and second-request checks and the per-user
     * allowance below stay false whatever is set here.
     */
    @Override
    public void setOptionalAdaptiveTestingTurnedOn(boolean val) {
        isOptionalAdaptiveTestingEnabled = val;
    }

    @Override
    public boolean isOptionalAdaptiveTestingTurnedOn() {
        return isOptionalAdaptiveTestingEnabled;
    }

    @Override
    public boolean isOptionalAdaptiveTestingRequestedFirstTime() {
        return false;
    }

    @Override
    public boolean optionalAdaptiveTestingAllowedForUser() {
        return false;
    }

    @Override
    public boolean isOptionalAdaptiveTestingRequestedSecondTime() {
        return false;
    }

    /**
     * Onboarding and evaluation always report as done, and the matching setters do nothing, so
     * these states cannot change.
     */
    @Override
    public boolean isChatBotOnboardingDone() {
        return true;
    }

    @Override
    public void setChatBotOnboardingDone() {
    }

    @Override
    public boolean isChatBotEvaluationOpened() {
        return true;
    }

    @Override
    public void setChatBotEvaluationOpened() {
    }

    @Override
    public ChatBotSpeed getChatbotSpeedOverride() {
        return chatBotSpeed;
    }

    @Override
    public void setChatbotSpeedOverride(ChatBotSpeed chatBotSpeed) {
        this.chatBotSpeed = chatBotSpeed;
    }

}
