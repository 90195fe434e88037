/*
 * Result figures for an evaluated lesson: stars, maximum and achieved points, coins, level point
 * increase, and two flags.
 */
package com.application.xeropan.models;

public class EvaluateLessonVM {

    /**
     * Boxed Integers, so any of these may be null; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer starNumber;
    private Integer maxPoints;
    private Integer achievedPoints;
    private Integer levelPointsIncreased;
    private Integer achievedCoins;
    private boolean isLevelUpRankUpCert;
    private boolean minimumLevelReached;

    /**
     * Takes achievedCoins before levelPointsIncreased, unlike the field order, and leaves both
     * boolean flags false.
     */
    public EvaluateLessonVM(Integer starNumber, Integer maxPoints, Integer achievedPoints, Integer achievedCoins, Integer levelPointsIncreased) {
        this.starNumber = starNumber;
        this.maxPoints = maxPoints;
        this.achievedPoints = achievedPoints;
        this.achievedCoins = achievedCoins;
        this.levelPointsIncreased = levelPointsIncreased;
    }

    /**
     * Same argument order as the five-argument constructor plus the two flags; for example (3,
     * 100, 80, 10, 5, false, true) sets 3 stars, 80 of 100 points, 10 coins, a 5 point increase
     * and minimumLevelReached true.
     */
    public EvaluateLessonVM(Integer starNumber, Integer maxPoints, Integer achievedPoints, Integer achievedCoins, Integer levelPointsIncreased, boolean isLevelUpRankUpCert, boolean minimumLevelReached) {
        this.starNumber = starNumber;
        this.maxPoints = maxPoints;
        this.achievedPoints = achievedPoints;
        this.achievedCoins = achievedCoins;
        this.levelPointsIncreased = levelPointsIncreased;
        this.isLevelUpRankUpCert = isLevelUpRankUpCert;
        this.minimumLevelReached = minimumLevelReached;
    }

    public Integer getAchievedCoins() {
        return achievedCoins;
    }

    public Integer getAchievedPoints() {
        return achievedPoints;
    }

    public Integer getLevelPointsIncreased() {
        return levelPointsIncreased;
    }

    /**
     * Nothing relates maxPoints to achievedPoints, so achieved may exceed max.
     */
    public Integer getMaxPoints() {
        return maxPoints;
    }

    public Integer getStarNumber() {
        return starNumber;
    }

    public boolean isLevelUpRankUpCert() {
        return isLevelUpRankUpCert;
    }

    public boolean isMinimumLevelReached() {
        return minimumLevelReached;
    }

    public void setAchievedCoins(Integer achievedCoins) {
        this.achievedCoins = achievedCoins;
    }

    public void setAchievedPoints(Integer achievedPoints) {
        this.achievedPoints = achievedPoints;
    }

    public void setLevelPointsIncreased(Integer levelPointsIncreased) {
        this.levelPointsIncreased = levelPointsIncreased;
    }

    /**
     * The setter name drops the "is" prefix of the field isLevelUpRankUpCert.
     */
    public void setLevelUpRankUpCert(boolean levelUpRankUpCert) {
        isLevelUpRankUpCert = levelUpRankUpCert;
    }

    public void setMaxPoints(Integer maxPoints) {
        this.maxPoints = maxPoints;
    }

    public void setMinimumLevelReached(boolean minimumLevelReached) {
        this.minimumLevelReached = minimumLevelReached;
    }

    public void setStarNumber(Integer starNumber) {
        this.starNumber = starNumber;
    }
}
