/*
 * Carries an island's level, name, star counts and completion flag as parsed by Gson. Implementing
 * Serializable lets instances pass through Java serialization, and each field declared here is a
 * primitive or a String. The completed flag comes from the key "island_completed" and is read with
 * isIslandIsCompleted.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IslandProgressionDTO extends DTO implements Serializable {

    @SerializedName("island_level")
    private int islandLevel;

    @SerializedName("island_name")
    private String islandName;

    @SerializedName("max_stars")
    private int maxStars;

    /**
     * Parsed from "earned_stars", whereas IslandDTO reads its counterpart from "current_stars".
     * Both pair with a "max_stars" value.
     */
    @SerializedName("earned_stars")
    private int earnedStars;

    @SerializedName("island_completed")
    private boolean islandIsCompleted;

    public int getEarnedStars() {
        return earnedStars;
    }

    public int getIslandLevel() {
        return islandLevel;
    }

    public String getIslandName() {
        return islandName;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public boolean isIslandIsCompleted() {
        return islandIsCompleted;
    }

    public void setEarnedStars(int earnedStars) {
        this.earnedStars = earnedStars;
    }

    public void setIslandIsCompleted(boolean islandIsCompleted) {
        this.islandIsCompleted = islandIsCompleted;
    }

    public void setIslandLevel(int islandLevel) {
        this.islandLevel = islandLevel;
    }

    public void setIslandName(String islandName) {
        this.islandName = islandName;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }
}
