/*
 * Describes a level state: total points, current and previous level, the point thresholds for the
 * current and next level, a level-up percentage, and the current and previous rank, all filled by
 * Gson from JSON. Keeping old and new level and old and new rank side by side lets a caller
 * compare them. Apart from toString, every member only stores or returns a field.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LevelDTO extends DTO {
    /**
     * Fields without SerializedName map from keys of the same name, for example points, level and
     * rank.
     */
    protected int points;
    protected int level;
    @SerializedName("old_level")
    protected int oldLevel;
    @SerializedName("next_level_points")
    protected int nextLevelPoints;
    @SerializedName("current_level_points")
    protected int currentLevelPoints;
    /**
     * A double, unlike the int fields, so fractional percentages from JSON are kept.
     */
    @SerializedName("levelup_percent")
    protected double levelUpPercent;
    protected RankDTO rank;
    @SerializedName("old_rank")
    protected RankDTO oldRank;


    /**
     * Lists every field in declaration order, for example LevelDTO{points=120, level=3,
     * oldLevel=2, ...}. rank and oldRank are printed through RankDTO's own toString, or as null
     * when absent.
     */
    @Override
    public String toString() {
        return "LevelDTO{" +
                "points=" + points +
                ", level=" + level +
                ", oldLevel=" + oldLevel +
                ", nextLevelPoints=" + nextLevelPoints +
                ", currentLevelPoints=" + currentLevelPoints +
                ", levelUpPercent=" + levelUpPercent +
                ", rank=" + rank +
                ", oldRank=" + oldRank +
                '}';
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Gson builds instances through this constructor, leaving ints at 0, the percentage at 0.0 and
     * both ranks null until keys fill them.
     */
    public LevelDTO() {
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOldLevel() {
        return oldLevel;
    }

    public void setOldLevel(int oldLevel) {
        this.oldLevel = oldLevel;
    }

    public int getNextLevelPoints() {
        return nextLevelPoints;
    }

    public void setNextLevelPoints(int nextLevelPoints) {
        this.nextLevelPoints = nextLevelPoints;
    }

    public int getCurrentLevelPoints() {
        return currentLevelPoints;
    }

    public void setCurrentLevelPoints(int currentLevelPoints) {
        this.currentLevelPoints = currentLevelPoints;
    }

    public double getLevelUpPercent() {
        return levelUpPercent;
    }

    public void setLevelUpPercent(double levelUpPercent) {
        this.levelUpPercent = levelUpPercent;
    }

    public RankDTO getRank() {
        return rank;
    }

    public void setRank(RankDTO rank) {
        this.rank = rank;
    }

    public RankDTO getOldRank() {
        return oldRank;
    }

    public void setOldRank(RankDTO oldRank) {
        this.oldRank = oldRank;
    }
}
