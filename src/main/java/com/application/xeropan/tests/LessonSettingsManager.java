/*
 * Declares the lesson-level settings and flags that lesson code reads and updates. These cover pro
 * status, chatbot evaluation and onboarding, a chatbot speed override, motivation and slow-sound
 * toggles, and the adaptive-testing options. They also cover per-lesson-kind intro flags, lesson
 * sounds, retry rules and a time-limit check.
 */
package com.application.xeropan.tests;

import com.application.xeropan.chat.model.ChatBotSpeed;
import com.application.xeropan.models.enums.LessonType;

public interface LessonSettingsManager {

    boolean isProUser();

    boolean isChatBotEvaluationOpened();

    /**
     * Takes no argument, so through this interface the flag can only be set, never cleared.
     */
    void setChatBotEvaluationOpened();

    boolean isChatBotOnboardingDone();

    /**
     * Like setChatBotEvaluationOpened, this can only mark the flag as set.
     */
    void setChatBotOnboardingDone();

    ChatBotSpeed getChatbotSpeedOverride();

    void setChatbotSpeedOverride(ChatBotSpeed chatbotSpeedOverride);

    boolean isTestMotivationEnabled();

    void setTestMotivationEnabled(boolean testMotivationEnabled);

    boolean isSlowSoundPlayEnabled();

    void setSlowSoundPlayEnabled(boolean slowSoundPlayEnabled);

    boolean isOptionalAdaptiveTestingTurnedOn();

    void setOptionalAdaptiveTestingTurnedOn(boolean optionalAdaptiveTestingTurnedOn);

    /**
     * No setter is declared here for this flag or the second-time flag below.
     */
    boolean isOptionalAdaptiveTestingRequestedFirstTime();

    boolean isOptionalAdaptiveTestingRequestedSecondTime();

    boolean optionalAdaptiveTestingAllowedForUser();

    /**
     * One intro flag per lesson kind, each read-only through this interface.
     */
    boolean isAudioLessonIntroShown();
    boolean isCheckpointLessonIntroShown();
    boolean isVocabularyPracticeLessonIntroShown();
    boolean isGrammarPracticeIntroShown();
    boolean isPronunciationLessonIntroShown();
    boolean isBonusLessonIntroShown();
    boolean isDailyEnglishLessonIntroShown();
    boolean isTeachbotExpressionLearnerLessonIntroShown();
    boolean isExpressionLearnerLessonIntroShown();
    boolean isVideoLessonIntroShown();
    boolean isTeachbotLessonIntroShown();
    boolean isGrammarLessonIntroShown();
    boolean isGrammarLessonNoContentIntroShown();

    boolean isLessonSoundsEnabled();
    void setLessonSoundsEnabled(boolean isLessonSoundsEnabled);

    boolean needLessonIntro();

    /**
     * The two retry checks take the same booleans and lesson type; they differ only in whether the
     * string is a test type or a text structure type.
     */
    boolean retryIncorrectTestsEnabled(boolean isAnswerCorrect, boolean isMistakeVisible, String testType, LessonType lessonType);

    boolean retryIncorrectTestsEnabledByTestType(boolean isAnswerCorrect, boolean isMistakeVisible, String textStructureType, LessonType lessonType);

    boolean hasTimeInLessonsLimit();

    boolean isFirstWrongAnswerMotivationShown();

    void setFirstWrongAnswerMotivationShown(boolean firstWrongAnswerMotivationShown);

}
