/*
 * Describes a friend-list row in one of three forms: an empty add-friend row, a loading
 * placeholder, or a full friend with level, counts, stars and evaluation points. Readers tell the
 * forms apart by the isLoading and isMock flags. Only isLoading can change after construction.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.LevelDTO;

/**
 * A row of the friend list. The no-argument form is the add-friend row, the loading form a shimmer
 * placeholder. In evaluations the lesson points are the friend's best result out of maxPoint
 * tests.
 */
public class ProfileFriendVM {
    private int id;
    private String name;
    private String profileImage;
    private int levelNumber;
    private int points;
    private int activeExpressionCount;
    private int passiveExpressionCount;
    private boolean isMock;
    private LevelDTO levelDTO;
    private int stars;
    private int lessonPoints;
    private int maxPoint;
    private boolean top10BadgeEarned;
    private boolean pro;
    private boolean isLoading;

    /**
     * Every field stays at its default: id 0, null name and image, and all flags false.
     */
    public ProfileFriendVM() {
    }

    /**
     * Sets isMock to the same value, so new ProfileFriendVM(true) is both loading and a mock. new
     * ProfileFriendVM(false) leaves the same state as the no-argument form.
     */
    public ProfileFriendVM(boolean isLoading) {
        this.isLoading = isLoading;
        this.isMock = isLoading;
    }

    /**
     * isMock is passed explicitly while isLoading stays false, so a built friend is never a
     * placeholder unless setLoading(true) is called.
     */
    public ProfileFriendVM(int id, String name, String profileImage, int levelNumber, int points, int activeExpressionCount, int passiveExpressionCount, boolean isMock, LevelDTO levelDTO, int stars, int lessonPoints, int maxPoint, boolean top10BadgeEarned, boolean pro) {
        this.id = id;
        this.name = name;
        this.profileImage = profileImage;
        this.levelNumber = levelNumber;
        this.points = points;
        this.activeExpressionCount = activeExpressionCount;
        this.passiveExpressionCount = passiveExpressionCount;
        this.isMock = isMock;
        this.levelDTO = levelDTO;
        this.stars = stars;
        // For example, a best result of 3 out of 5 tests gives lessonPoints 3 and maxPoint 5.
        this.lessonPoints = lessonPoints;
        this.maxPoint = maxPoint;
        this.top10BadgeEarned = top10BadgeEarned;
        this.pro = pro;
    }

    public int getLessonPoints() {
        return lessonPoints;
    }

    public LevelDTO getLevelDTO() {
        return levelDTO;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getStars() {
        return stars;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isMock() {
        return isMock;
    }

    public boolean isTop10BadgeEarned() {
        return top10BadgeEarned;
    }

    /**
     * Changes only isLoading; isMock keeps its constructor value, so a placeholder set back to
     * false still reports isMock as true.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
