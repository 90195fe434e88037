/*
 * Holds the values a heads-up display shows: flames, xp, star progress, daily lesson count,
 * whether a menu is present, and the island it refers to. It is a plain Serializable bean, so it
 * can be passed around as one object. Each constructor fills a different subset of fields and
 * leaves the rest at their field defaults. Only getStarsText derives a value, joining the two star
 * counts as text.
 */
package com.application.xeropan.game.models;

import com.application.xeropan.models.dto.IslandDTO;

import java.io.Serializable;

public class HudVM implements Serializable {
    /**
     * Defaults to true, so only the constructors that take hasMenu, or setHasMenu, can turn the
     * menu off.
     */
    protected boolean hasMenu = true;
    protected int flames;
    protected int dailyLessonCount;
    protected int currentStars;
    protected int xp;
    protected int maxStars;
    /**
     * Stays 0 unless a constructor with an islandId parameter or setIslandId sets it.
     */
    protected int islandId = 0;
    /**
     * Only the IslandDTO constructor and setIslandDTO set this; the other constructors leave it
     * null. Serializing the whole object also requires a non-null IslandDTO to be serializable.
     */
    private IslandDTO islandDTO;

    public HudVM() {
    }

    public HudVM(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    /**
     * Leaves hasMenu true, islandId 0 and dailyLessonCount 0.
     */
    public HudVM(int flames, int currentStars, int maxStars, int xp) {
        this.flames = flames;
        this.currentStars = currentStars;
        this.maxStars = maxStars;
        this.xp = xp;
    }

    public HudVM(int flames, int currentStars, int maxStars, boolean hasMenu, int islandId, int xp) {
        this.flames = flames;
        this.currentStars = currentStars;
        this.maxStars = maxStars;
        this.hasMenu = hasMenu;
        this.islandId = islandId;
        this.xp = xp;
    }

    /**
     * Copies the current stars, max stars and daily lesson count out of the island once, so later
     * changes to the island do not show up here; a null island throws NullPointerException. The
     * islandId comes from the parameter, not from the island.
     */
    public HudVM(int flames, IslandDTO islandDTO, boolean hasMenu, int islandId, int xp) {
        this.islandDTO = islandDTO;
        this.flames = flames;
        this.currentStars = islandDTO.getCurrentStars();
        this.maxStars = islandDTO.getMaxStars();
        this.hasMenu = hasMenu;
        this.islandId = islandId;
        this.dailyLessonCount = islandDTO.getDailyLessonCount();
        this.xp = xp;
    }

    public HudVM(int flames, int currentStars, int maxStars, int dailyLessonCount, boolean hasMenu, int islandId, int xp) {
        this.flames = flames;
        this.currentStars = currentStars;
        this.maxStars = maxStars;
        this.hasMenu = hasMenu;
        this.islandId = islandId;
        this.dailyLessonCount = dailyLessonCount;
        this.xp = xp;
    }

    public int getCurrentStars() {
        return currentStars;
    }

    public void setCurrentStars(int currentStars) {
        this.currentStars = currentStars;
    }

    public int getDailyLessonCount() {
        return dailyLessonCount;
    }

    public void setDailyLessonCount(int dailyLessonCount) {
        this.dailyLessonCount = dailyLessonCount;
    }

    public int getFlames() {
        return flames;
    }

    public void setFlames(int flames) {
        this.flames = flames;
    }

    public IslandDTO getIslandDTO() {
        return islandDTO;
    }

    /**
     * Replaces only the stored island; the star and lesson counts copied from an earlier island
     * stay as they were.
     */
    public void setIslandDTO(IslandDTO islandDTO) {
        this.islandDTO = islandDTO;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public int getIslandId() {
        return islandId;
    }

    public void setIslandId(int islandId) {
        this.islandId = islandId;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }

    /**
     * For example, 7 current and 12 max stars give "7/12"; nothing keeps the current count at or
     * below the max.
     */
    public String getStarsText() {
        return currentStars + "/" + maxStars;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }
}
