/*
 * Serves the lesson settings interface by passing most flags straight to the application's
 * settings object, and derives a few eligibility answers from the current user's AB info and
 * payment state. A missing user, AB info, state or payment makes those derived answers false.
 * retryIncorrectTestsEnabled applies the user and experiment checks, then hands the lesson type
 * decision to retryIncorrectTestsEnabledByTestType. Two intro getters answer true without reading
 * settings.
 */
package com.application.xeropan.tests;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.model.ChatBotSpeed;
import com.application.xeropan.models.enums.LessonType;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class LessonSettingsManagerImpl implements LessonSettingsManager {
    /**
     * Every method reads settings or the current user through this field, so it must be filled
     * before any call; the subclass's init_ fills it.
     */
    @App
    XeropanApplication app;

    @Override
    public boolean isLessonSoundsEnabled() {
        return app.getSettings().getLessonSoundsEnabled();
    }

    @Override
    public void setLessonSoundsEnabled(boolean audioEnabled) {
        app.getSettings().setLessonSoundsEnabled(audioEnabled);
    }

    @Override
    public boolean isSlowSoundPlayEnabled() {
        return app.getSettings().isSlowSoundPlayEnabled();
    }

    @Override
    public void setSlowSoundPlayEnabled(boolean b) {
        app.getSettings().setSlowSoundPlayEnabled(b);
    }

    @Override
    public boolean optionalAdaptiveTestingAllowedForUser() {
        // Each link of the chain is null-checked, so a missing user or AB info gives false rather
        // than an exception.
        return app.getCurrentUser() != null && app.getCurrentUser().getAbInfo() != null
                && app.getCurrentUser().getAbInfo().isOptionalAdaptiveTesting();
    }

    @Override
    public boolean retryIncorrectTestsEnabled(boolean evaluationPractice, boolean shouldRedirectToErrorPage, String nextLessonId, LessonType lessonType) {
        // Without a user or AB info there is no experiment data, so retry stays off before any
        // other check runs.
        if (app.getCurrentUser() == null || app.getCurrentUser().getAbInfo() == null) {

            return false;
        }
        if (evaluationPractice) {

            return false; //turned off always for this
        }
        if (nextLessonId != null) {

            return false;
        }

        // Either the retry experiment flag or optional adaptive testing eligibility turns the
        // experiment on; the lesson type must then also allow retry.
        boolean abTestActive = app.getCurrentUser().getAbInfo() != null && (app.getCurrentUser().getAbInfo().canRetryTest() || optionalAdaptiveTestingAllowedForUser());

        return abTestActive && retryIncorrectTestsEnabledByTestType(evaluationPractice, shouldRedirectToErrorPage, nextLessonId, lessonType);
    }

    @Override
    public boolean retryIncorrectTestsEnabledByTestType(boolean evaluationPractice, boolean shouldRedirectToErrorPage, String nextLessonId, LessonType lessonType) {
        if (evaluationPractice) {

            return false; //turned off always for this
        }
        if (nextLessonId != null) {

            return false;
        }
        if (lessonType == null) {
            return false;
        }

        // cases are LessonType ordinals
        switch (lessonType.ordinal()) {
            case 0:
            case 1:
            case 7:
                return true;
            case 10:
                return shouldRedirectToErrorPage;
            default:
                return false;
        }
    }

    @Override
    public boolean isProUser() {
        // A missing user, state or payment object counts as not pro.
        return app.getCurrentUser() != null &&
                app.getCurrentUser().getState() != null &&
                app.getCurrentUser().getState().getPayment() != null &&
                app.getCurrentUser().getState().getPayment().isProStatus();
    }

    @Override
    public boolean isOptionalAdaptiveTestingTurnedOn() {
        return app.getSettings().isOptionalAdaptiveTestingEnabled();
    }

    @Override
    public void setOptionalAdaptiveTestingTurnedOn(boolean on) {
        app.getSettings().setOptionalAdaptiveTestingEnabled(on);
    }

    @Override
    public boolean isOptionalAdaptiveTestingRequestedFirstTime() {
        return app.getSettings().isOptionalAdaptiveTestingRequestedFirstTime();
    }

    @Override
    public boolean isOptionalAdaptiveTestingRequestedSecondTime() {
        return app.getSettings().isOptionalAdaptiveTestingRequestedSecondTime();
    }

    @Override
    public boolean isFirstWrongAnswerMotivationShown() {
        return app.getSettings().isFirstWrongAnswerMotivationShown();
    }

    @Override
    public void setFirstWrongAnswerMotivationShown(boolean b) {
        app.getSettings().setFirstWrongAnswerMotivationShown(b);
    }

    @Override
    public boolean isTestMotivationEnabled() {
        return app.getSettings().isTestMotivationEnabled();
    }

    @Override
    public void setTestMotivationEnabled(boolean b) {
        app.getSettings().setTestMotivationEnabled(b);
    }

    @Override
    public ChatBotSpeed getChatbotSpeedOverride() {
        return app.getSettings().getChatbotSpeedOverride();
    }

    @Override
    public void setChatbotSpeedOverride(ChatBotSpeed speed) {
        app.getSettings().setChatbotSpeedOverride(speed);
    }

    @Override
    public boolean isVocabularyPracticeLessonIntroShown() {

        // Fixed to true whatever the stored settings say; the grammar practice intro below behaves
        // the same way.
        return true;
    }

    @Override
    public boolean isCheckpointLessonIntroShown() {

        return app.getSettings().isCheckpointLessonIntroShown();
    }

    @Override
    public boolean isGrammarLessonIntroShown() {
        return app.getSettings().isGrammarLessonIntroShown();
    }

    @Override
    public boolean isGrammarPracticeIntroShown() {
        return true;
    }

    @Override
    public boolean isTeachbotLessonIntroShown() {
        return app.getSettings().isTeachbotLessonIntroShown();
    }

    @Override
    public boolean isExpressionLearnerLessonIntroShown() {
        return app.getSettings().isExpressionLearnerLessonIntroShown();
    }

    @Override
    public boolean isBonusLessonIntroShown() {
        return app.getSettings().isBonusLessonIntroShown();
    }

    @Override
    public boolean isVideoLessonIntroShown() {
        return app.getSettings().isVideoLessonIntroShown();
    }

    @Override
    public boolean isAudioLessonIntroShown() {
        return app.getSettings().isAudioLessonIntroShown();
    }

    @Override
    public boolean isGrammarLessonNoContentIntroShown() {
        return app.getSettings().isGrammarLessonNoContentIntroShown();
    }

    @Override
    public boolean isDailyEnglishLessonIntroShown() {
        return app.getSettings().isDailyEnglishLessonIntroShown();
    }

    @Override
    public boolean isPronunciationLessonIntroShown() {
        return app.getSettings().isPronunciationLessonIntroShown();
    }

    @Override
    public boolean isTeachbotExpressionLearnerLessonIntroShown() {
        return app.getSettings().isTeachbotExpressionLearnerLessonIntroShown();
    }

    @Override
    public boolean needLessonIntro() {
        return app.getSettings().needLessonIntro();
    }

    @Override
    public boolean isChatBotEvaluationOpened() {
        return app.getSettings().isChatBotEvaluationOpened();
    }

    @Override
    public void setChatBotEvaluationOpened() {
        // Only ever stores true; this class offers no way to clear the flag.
        app.getSettings().setChatBotEvaluationOpened(true);
    }

    @Override
    public boolean hasTimeInLessonsLimit() {
        // Pro users are never time limited, even when their AB info carries the limit flag.
        return app.getCurrentUser() != null &&
                app.getCurrentUser().getAbInfo() != null &&
                !isProUser() &&
                app.getCurrentUser().getAbInfo().hasTimeInLessonsLimit();
    }

    @Override
    public boolean isChatBotOnboardingDone() {
        return app.getSettings().isChatBotOnboardingDone();
    }

    @Override
    public void setChatBotOnboardingDone() {
        app.getSettings().setChatBotOnboardingDone(true);
    }
}
