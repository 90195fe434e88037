/*
 * Carries the numbers behind one progress display: a level, the lower and upper points of that
 * level, the points reached and the points just added, with an optional title and skill type.
 * Nothing changes the fields after construction. The LevelDTO constructor delegates to the full
 * one, mapping current-level points to minPoint and next-level points to maxPoint. Other models
 * build skill entries through the full form.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.LevelDTO;

/**
 * Progress on one scale: the level, the level's point range from minPoint to maxPoint, the points
 * reached and the points just gained. The no-argument form is the empty placeholder used while
 * loading.
 */
public class ProgressChangeVM {

    public enum SkillType {
        WRITING, READING, SPEAKING, LISTENING, VOCABULARY
    }

    private int level;
    private int minPoint;
    private int maxPoint;
    private int achievedPoint;
    private int plusPoint;
    private String title;
    private SkillType skillType;
    /**
     * Set only through the full constructor; the LevelDTO form passes null here.
     */
    private LevelDTO userSkillsBeforeEvaluation;
    /**
     * Set only by the LevelDTO constructor, so it is null for skill entries and for the
     * placeholder.
     */
    private LevelDTO levelDTO;

    public ProgressChangeVM() {
    }

    /**
     * One skill's progress; a null title makes the views show the level number instead.
     */
    public ProgressChangeVM(int level, int minPoint, int maxPoint, int achievedPoint, int plusPoint, String title, SkillType skillType, LevelDTO userSkillsBeforeEvaluation) {
        this.level = level;
        this.minPoint = minPoint;
        this.maxPoint = maxPoint;
        this.achievedPoint = achievedPoint;
        this.plusPoint = plusPoint;
        this.title = title;
        this.skillType = skillType;
        this.userSkillsBeforeEvaluation = userSkillsBeforeEvaluation;
    }

    /**
     * The user's overall level progress, read from levelDTO, which is kept for its old level and
     * ranks.
     */
    public ProgressChangeVM(LevelDTO levelDTO, int plusPoint) {
        // A null levelDTO throws here. Example: level 3, current 200, next 350, points 260 and a
        // gain of 40 give minPoint 200, maxPoint 350, achievedPoint 260 and plusPoint 40.
        this(levelDTO.getLevel(), levelDTO.getCurrentLevelPoints(), levelDTO.getNextLevelPoints(), levelDTO.getPoints(), plusPoint, null, null, null);
        this.levelDTO = levelDTO;
    }

    public int getAchievedPoint() {
        return achievedPoint;
    }

    public int getLevel() {
        return level;
    }

    public LevelDTO getLevelDTO() {
        return levelDTO;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public int getPlusPoint() {
        return plusPoint;
    }

    public String getTitle() {
        return title;
    }

    public LevelDTO getUserSkillsBeforeEvaluation() {
        return userSkillsBeforeEvaluation;
    }
}
