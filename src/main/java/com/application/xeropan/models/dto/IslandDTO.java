/*
 * Models one island's data: star totals, bonus lessons, results, badge and level info, the user,
 * the last learned position and its thematics, all parsed by Gson. findThematicById searches the
 * thematic list, and getStarsText turns the two star counts into a display string. The fields
 * without @SerializedName, thematics and user, are matched by their own names.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IslandDTO extends DTO {

    @SerializedName("current_stars")
    private int currentStars;
    @SerializedName("max_stars")
    private int maxStars;
    @SerializedName("new_daily_lessons_number")
    private int dailyLessonCount = 0;
    @SerializedName("bonus_lessons")
    private List<LessonDTO> bonusLessons;
    @SerializedName("my_results")
    private MyResultsDTO myResults;
    @SerializedName("next_island_is_opened")
    private boolean nextIslandIsOpened;
    /**
     * Starts as an empty list rather than null. The class has the implicit no-arg constructor, so
     * Gson keeps this value when the "thematics" key is missing.
     */
    private List<ThematicDTO> thematics = new ArrayList<>();
    private UserDTO user;
    @SerializedName("last_learned_info")
    protected LastLearnedInfo lastLearnedInfo;

    @SerializedName("badge_info")
    private BadgeInfo badgeInfo;
    @SerializedName("stars_for_change_level")
    private int starsForChangeLevel;

    /**
     * Scans thematics in order and returns the first entry whose id equals the argument, or null
     * when the list is empty or nothing matches. For ids 3, 5, 5 and a search for 5, it returns
     * the first of the two id-5 entries. The empty check only exits early, since the loop would
     * return null as well.
     */
    public ThematicDTO findThematicById(int id) {
        if (thematics.isEmpty()) {
            return null;
        }
        for (ThematicDTO thematicDTO : thematics) {
            if (thematicDTO.getId() == (id)) {
                return thematicDTO;
            }
        }
        return null;
    }

    public BadgeInfo getBadgeInfo() {
        return badgeInfo;
    }

    public List<LessonDTO> getBonusLessons() {
        return bonusLessons;
    }

    public int getCurrentStars() {
        return currentStars;
    }

    public int getDailyLessonCount() {
        return dailyLessonCount;
    }

    public LastLearnedInfo getLastLearnedInfo() {
        return lastLearnedInfo;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public MyResultsDTO getMyResults() {
        return myResults;
    }

    public int getStarsForChangeLevel() {
        return starsForChangeLevel;
    }

    /**
     * Joins the two counts with a slash and no other formatting. currentStars 7 and maxStars 21
     * give "7/21", and unset values give "0/0".
     */
    public String getStarsText() {
        return currentStars + "/" + maxStars;
    }

    public List<ThematicDTO> getThematics() {
        return thematics;
    }

    public UserDTO getUser() { return user; }

    public boolean isNextIslandIsOpened() {
        return nextIslandIsOpened;
    }

    public void setBadgeInfo(BadgeInfo badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public void setBonusLessons(List<LessonDTO> bonusLessons) {
        this.bonusLessons = bonusLessons;
    }

    public void setCurrentStars(int currentStars) {
        this.currentStars = currentStars;
    }

    public void setDailyLessonCount(int dailyLessonCount) {
        this.dailyLessonCount = dailyLessonCount;
    }

    public void setLastLearnedInfo(LastLearnedInfo lastLearnedInfo) {
        this.lastLearnedInfo = lastLearnedInfo;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }

    public void setMyResults(MyResultsDTO myResults) {
        this.myResults = myResults;
    }

    public void setStarsForChangeLevel(int starsForChangeLevel) {
        this.starsForChangeLevel = starsForChangeLevel;
    }

    public void setThematics(List<ThematicDTO> thematics) {
        this.thematics = thematics;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }
}
