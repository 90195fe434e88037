/*
 * Two onboarding stages, declared in order: name chooser, then interest chooser.
 */
package com.application.xeropan;

/**
 * Step of the classroom onboarding that ClassRoomOnboardingActivity is showing.
 */
public enum ClassroomOnboardingStage {
    NAME_CHOOSER,
    INTEREST_CHOOSER
}
