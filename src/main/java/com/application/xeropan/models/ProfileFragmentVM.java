/*
 * Collects a header's name, image URL, expression counts, skill progress change and badge flags.
 * The constructor sets most of them, and there are no setters, so the values stay as built.
 */
package com.application.xeropan.models;

/**
 * Header data of a profile or result screen. A profile image URL wins over the drawable; a
 * drawable of 0 means none.
 */
public class ProfileFragmentVM {
    private String name;
    private String profileImage;
    private int profileImageDrawable;
    private int activeExpressionCount;
    private int passiveExpressionCount;
    /**
     * Kept as the reference passed in, and getProgressChangeVM returns that same object.
     */
    private ProgressChangeVM progressChangeVM;
    /**
     * Passed in directly rather than worked out here from the counts or the progress.
     */
    private boolean top10BadgeEarned;
    private boolean youAreTheBest;

    /**
     * Active and passive counts are stored as given, with no range or sum check.
     */
    public ProfileFragmentVM(String name, String profileImage, int activeExpressionCount, int passiveExpressionCount, ProgressChangeVM progressChangeVM, boolean top10BadgeEarned) {
        this.name = name;
        this.profileImage = profileImage;
        this.activeExpressionCount = activeExpressionCount;
        this.passiveExpressionCount = passiveExpressionCount;
        this.progressChangeVM = progressChangeVM;
        this.top10BadgeEarned = top10BadgeEarned;
    }

    public int getActiveExpressionCount() {
        return activeExpressionCount;
    }

    public String getName() {
        return name;
    }

    public int getPassiveExpressionCount() {
        return passiveExpressionCount;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getProfileImageDrawable() {
        return profileImageDrawable;
    }

    public ProgressChangeVM getProgressChangeVM() {
        return progressChangeVM;
    }

    public boolean isTop10BadgeEarned() {
        return top10BadgeEarned;
    }

    public boolean isYouAreTheBest() {
        return youAreTheBest;
    }
}
