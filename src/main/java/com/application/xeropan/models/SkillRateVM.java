/*
 * Keeps one skill's evaluation figures and turns them, together with the skill's current LevelDTO,
 * into a ProgressChangeVM for display.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.LevelDTO;

/**
 * One skill's change in a lesson evaluation: the points gained, the lesson's reward for the skill,
 * whether it is the last skill shown, and the skill's level before the evaluation (may be null).
 */
public class SkillRateVM {
    /**
     * The amount passed on as plusPoint.
     */
    private int increasedPoints;
    private int rewardPoints;
    private boolean isLast;
    private LevelDTO levelBeforeEvaluation;

    public SkillRateVM(int increasedPoints, int rewardPoints, boolean isLast, LevelDTO levelBeforeEvaluation) {
        this.increasedPoints = increasedPoints;
        this.rewardPoints = rewardPoints;
        this.isLast = isLast;
        this.levelBeforeEvaluation = levelBeforeEvaluation;
    }

    /**
     * The skill's progress after the evaluation, animated from its level before the evaluation.
     */
    public ProgressChangeVM buildProgressChangeVM(LevelDTO level, String title, ProgressChangeVM.SkillType skillType) {
        // Bounds and points come from level, as in ProgressChangeVM's LevelDTO constructor, but
        // the gain is increasedPoints and the earlier level is attached. A null level throws.
        return new ProgressChangeVM(level.getLevel(), level.getCurrentLevelPoints(), level.getNextLevelPoints(), level.getPoints(), increasedPoints, title, skillType, levelBeforeEvaluation);
    }
}
