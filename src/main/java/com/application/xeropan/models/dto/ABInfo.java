/*
 * Gson-mapped set of A/B test and user flags sent by the server, read by the app through accessors
 * whose names often differ from both the field and the JSON key. Each boolean flag is false when
 * its key is absent, and the professor tutorial text type starts as NORMAL when the object is
 * created through its constructor. Flags are independent of one another; nothing in this class
 * ties one flag to another or to the info objects.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.ProfessorTutorialTextType;
import com.google.gson.annotations.SerializedName;

public class ABInfo extends DTO {
    /**
     * Every JSON key here is fixed by its annotation, so renaming a Java field is harmless but
     * editing an annotation string stops Gson from filling that field.
     */
    @SerializedName("ab_test_onboarding_subscription_bigger_cta")
    protected boolean biggerOnboardingSubscriptionCTA;
    @SerializedName("ab_test_continue_where_you_left")
    protected boolean continueWithLastLearnedLesson;
    @SerializedName("ab_test_force_to_tap_on_the_first_thematics")
    protected boolean forceTapToFirstThematic;
    @SerializedName("is_test_user")
    protected boolean isTestUser;
    @SerializedName("ab_test_onboarding_lesson_or_island")
    protected boolean onBoardingLesson;
    /**
     * Details paired with the onBoardingLesson flag; it comes from its own key, so it can be null
     * even when hasOnBoardingLesson returns true.
     */
    @SerializedName("ab_test_onboarding_lesson_or_island_info")
    protected OnBoardingLessonInfoDTO onBoardingLessonInfo;
    /**
     * Read through isOptionalAdaptiveTesting; its key shares the missed_test_resolvable stem with
     * retryTest but is a separate flag.
     */
    @SerializedName("ab_test_missed_test_resolvable_optional")
    protected boolean optionalAdaptiveTesting;
    @SerializedName("ab_test_pro_label_visible_to_everyone")
    protected boolean proLabelVisibleToEveryone;
    /**
     * Exposed as canRetryTest, so searching for the JSON key name will not find the accessor.
     */
    @SerializedName("ab_test_missed_test_resolvable")
    protected boolean retryTest;
    /**
     * Filled from the v2 key, which is distinct from the key behind forceTapToFirstThematic; the
     * two flags are read separately.
     */
    @SerializedName("ab_test_force_to_tap_on_the_first_thematics_v2")
    protected boolean scrollToFirstThematicAfterHighlight;
    @SerializedName("ab_test_pro_social_reference")
    protected boolean showSocialReference;
    @SerializedName("ab_test_5_minutes_timer")
    protected boolean timeInLessonsLimit;
    /**
     * Returned as is by getTimerStatistics and replaced by setTimerStatistics; it is null when the
     * payload has no such key.
     */
    @SerializedName("lesson_timer_statistics")
    protected LessonTimerStatistics timerStatistics;
    /**
     * No setter exists in this class, so after parsing the value stays as read or as the NORMAL
     * initial value.
     */
    @SerializedName("professor_tutorial_text")
    protected ProfessorTutorialTextType professorTutorialTextType = ProfessorTutorialTextType.NORMAL;

    /**
     * The method shares its name with the field it returns; Java allows this because fields and
     * methods live in separate namespaces.
     */
    public boolean showSocialReference() {
        return this.showSocialReference;
    }

    public boolean canRetryTest() {
        return this.retryTest;
    }

    public boolean isTestUser() {
        return this.isTestUser;
    }

    public boolean hasOnBoardingLesson() {
        return this.onBoardingLesson;
    }

    // The lesson limit is currently never reported as reached.
    public boolean hasTimeInLessonsLimit() {
        if (this.timerStatistics != null) {
        }
        return false;
    }

    public boolean continueWithLastLearnedLesson() {
        return this.continueWithLastLearnedLesson;
    }

    public boolean shouldScrollToFirstThematicAfterHighlight() {
        return this.scrollToFirstThematicAfterHighlight;
    }

    public boolean shouldForceTapToFirstThematic() {
        return this.forceTapToFirstThematic;
    }

    public boolean hasBiggerOnboardingSubscriptionCTA() {
        return this.biggerOnboardingSubscriptionCTA;
    }

    public LessonTimerStatistics getTimerStatistics() {
        return this.timerStatistics;
    }

    public boolean isOptionalAdaptiveTesting() {
        return this.optionalAdaptiveTesting;
    }

    public void setTestUser(boolean isTestUser) {
        this.isTestUser = isTestUser;
    }

    public void setOnBoardingLesson(boolean onBoardingLesson) {
        this.onBoardingLesson = onBoardingLesson;
    }

    public void setContinueWithLastLearnedLesson(boolean continueWithLastLearnedLesson) {
        this.continueWithLastLearnedLesson = continueWithLastLearnedLesson;
    }

    public void setOnBoardingLessonInfo(OnBoardingLessonInfoDTO onBoardingLessonInfoDTO) {
        this.onBoardingLessonInfo = onBoardingLessonInfoDTO;
    }

    public OnBoardingLessonInfoDTO getOnBoardingLessonInfo() {
        return this.onBoardingLessonInfo;
    }

    public void setRetryTest(boolean retryTest) {
        this.retryTest = retryTest;
    }

    public void setTimerStatistics(LessonTimerStatistics lessonTimerStatistics) {
        this.timerStatistics = lessonTimerStatistics;
    }

    public void setScrollToFirstThematicAfterHighlight(boolean scrollToFirstThematicAfterHighlight) {
        this.scrollToFirstThematicAfterHighlight = scrollToFirstThematicAfterHighlight;
    }

    public void setShouldForceTapToFirstThematic(boolean forceTapToFirstThematic) {
        this.forceTapToFirstThematic = forceTapToFirstThematic;
    }

    public void setOptionalAdaptiveTesting(boolean optionalAdaptiveTesting) {
        this.optionalAdaptiveTesting = optionalAdaptiveTesting;
    }

    public boolean isProLabelVisibleToEveryone() {
        return this.proLabelVisibleToEveryone;
    }

    public void setProLabelVisibleToEveryone(boolean proLabelVisibleToEveryone) {
        this.proLabelVisibleToEveryone = proLabelVisibleToEveryone;
    }

    public ProfessorTutorialTextType getProfessorTutorialTextType() {
        return this.professorTutorialTextType;
    }
}
