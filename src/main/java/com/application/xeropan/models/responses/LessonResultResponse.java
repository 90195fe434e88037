/*
 * Holds what comes back after a lesson ends: stars, coin and point rewards, the updated user,
 * expressions, friend and classmate lists, the next lessons in order, and flags that decide which
 * popups appear. Gson fills annotated fields from their snake_case keys and the others from their
 * field names. A missing number reads as 0 and a missing boolean as false. Getters return the
 * stored references directly, and setters let code overwrite most fields after parsing.
 */
package com.application.xeropan.models.responses;

import com.application.xeropan.models.dto.AdvertisementDTO;
import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.ExpressionCountDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.IslandCompletedDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.SkillRewardsDTO;
import com.application.xeropan.models.dto.TestSummaryDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LessonResultResponse extends DTO {

    @SerializedName("best_stars")
    private int bestStars;

    private int stars;

    private UserDTO user;

    @SerializedName("incrase_skill_points")
    private SkillRewardsDTO incraseSkillPoints;

    @SerializedName("earned_coins")
    private int earnedCoins;

    @SerializedName("level_points_increased")
    private int levelPointsIncreased;

    @SerializedName("expressions_count")
    private ExpressionCountDTO expressionCount;

    /**
     * Protected, like continueWithLessons, so a subclass can read or set it directly.
     */
    @SerializedName("island_completed")
    protected IslandCompletedDTO islandCompleted;

    /**
     * Starts as an empty list, so it stays empty rather than null when the key is absent; an
     * explicit JSON null or setExpressions(null) still makes it null.
     */
    private List<ExpressionDTO> expressions = new ArrayList<>();

    /**
     * Unlike expressions, friends and classmates have no default value, so both are null when
     * their keys are absent.
     */
    private List<FriendDTO> friends;

    private List<FriendDTO> classmates;

    /**
     * Indicates if the user should see the minimum level popup
     */
    @SerializedName("minimum_level_reached")
    private boolean minimumLevelReached;

    /**
     * Indicates if the user should see the sales popup
     */
    @SerializedName("need_sales_screen")
    private boolean needSalesPopup;

    /**
     * Indicates if local level up sales content should be shown
     */
    @SerializedName("show_local_level_up_sales_content")
    private boolean localLevelUpSalesContent;

    /**
     * Indicates whether the app should ask user to rate, or not.
     */
    @SerializedName("need_to_show_rating")
    private boolean showRateApp;

    /**
     * Has no setter, so only parsing fills it; the same holds for classmates, needSalesPopup and
     * localLevelUpSalesContent.
     */
    @SerializedName("test_summary")
    private TestSummaryDTO testSummary;

    @SerializedName("lessons_in_order_after_current_lesson")
    protected List<LessonDTO> continueWithLessons;

    private AdvertisementDTO advertisement;

    public int getBestStars() {
        return bestStars;
    }

    public int getStars() {
        return stars;
    }

    public UserDTO getUser() {
        return user;
    }

    public SkillRewardsDTO getIncraseSkillPoints() {
        return incraseSkillPoints;
    }

    public int getEarnedCoins() {
        return earnedCoins;
    }

    public int getLevelPointsIncreased() {
        return levelPointsIncreased;
    }

    public ExpressionCountDTO getExpressionCount() {
        return expressionCount;
    }

    public IslandCompletedDTO getIslandCompleted() {
        return islandCompleted;
    }

    /**
     * Returns the live list, so any change the caller makes shows up in this response.
     */
    public List<ExpressionDTO> getExpressions() {
        return expressions;
    }

    public List<FriendDTO> getFriends() {
        return friends;
    }

    public TestSummaryDTO getTestSummary() {
        return testSummary;
    }

    /**
     * Null when the key is absent, since the field has no default value.
     */
    public List<LessonDTO> getContinueWithLessons() {
        return continueWithLessons;
    }

    public AdvertisementDTO getAdvertisement() {
        return advertisement;
    }

    public boolean isMinimumLevelReached() {
        return minimumLevelReached;
    }

    public boolean showLocalLevelUpSalesContent() {
        return localLevelUpSalesContent;
    }

    public boolean hasSalesPopup() {
        // the sales popup is disabled regardless of the received flag
        return false;
    }

    public boolean showRateApp() {
        return showRateApp;
    }

    public void setBestStars(int bestStars) {
        this.bestStars = bestStars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public void setIncraseSkillPoints(SkillRewardsDTO incraseSkillPoints) {
        this.incraseSkillPoints = incraseSkillPoints;
    }

    public void setEarnedCoins(int earnedCoins) {
        this.earnedCoins = earnedCoins;
    }

    public void setLevelPointsIncreased(int levelPointsIncreased) {
        this.levelPointsIncreased = levelPointsIncreased;
    }

    public void setExpressionCount(ExpressionCountDTO expressionCount) {
        this.expressionCount = expressionCount;
    }

    public void setIslandCompleted(IslandCompletedDTO islandCompleted) {
        this.islandCompleted = islandCompleted;
    }

    public void setExpressions(List<ExpressionDTO> expressions) {
        this.expressions = expressions;
    }

    public void setFriends(List<FriendDTO> friends) {
        this.friends = friends;
    }

    public void setMinimumLevelReached(boolean minimumLevelReached) {
        this.minimumLevelReached = minimumLevelReached;
    }

    public void setShowRateApp(boolean showRateApp) {
        this.showRateApp = showRateApp;
    }

    public void setContinueWithLessons(List<LessonDTO> continueWithLessons) {
        this.continueWithLessons = continueWithLessons;
    }

    public void setAdvertisement(AdvertisementDTO advertisement) {
        this.advertisement = advertisement;
    }

    public List<FriendDTO> getClassmates() {
        return classmates;
    }

    @Override
    public String toString() {
        // Prints eleven fields and leaves out classmates, testSummary, continueWithLessons,
        // advertisement, the rating flag and both sales flags, so a logged value won't show them.
        // Nested objects appear through their own toString.
        return "LessonResultResponse{" +
                "stars=" + stars +
                ", bestStars=" + bestStars +
                ", user=" + user +
                ", incraseSkillPoints=" + incraseSkillPoints +
                ", earnedCoins=" + earnedCoins +
                ", levelPointsIncreased=" + levelPointsIncreased +
                ", expressionCount=" + expressionCount +
                ", islandCompleted=" + islandCompleted +
                ", expressions=" + expressions +
                ", friends=" + friends +
                ", minimumLevelReached=" + minimumLevelReached +
                '}';
    }
}
