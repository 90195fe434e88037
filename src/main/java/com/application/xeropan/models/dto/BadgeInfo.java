/*
 * Gson-mapped badge flags saying whether the profile and expression learner badges are on, plus an
 * expression learner badge count.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class BadgeInfo extends DTO {
    @SerializedName("expression_learner_badge")
    protected boolean expressionLearnerBadge;
    /**
     * Stored independently of expressionLearnerBadge; nothing here keeps the two consistent, so a
     * count of 3 can arrive with the flag false.
     */
    @SerializedName("expression_learner_badge_count")
    protected int expressionLearnerBadgeCount;
    @SerializedName("profile_badge")
    protected boolean profileBadge;

    public int getExpressionLearnerBadgeCount() {
        return this.expressionLearnerBadgeCount;
    }

    public boolean isExpressionLearnerBadge() {
        return this.expressionLearnerBadge;
    }

    public boolean isProfileBadge() {
        return this.profileBadge;
    }

    public void setExpressionLearnerBadge(boolean expressionLearnerBadge) {
        this.expressionLearnerBadge = expressionLearnerBadge;
    }

    public void setExpressionLearnerBadgeCount(int expressionLearnerBadgeCount) {
        this.expressionLearnerBadgeCount = expressionLearnerBadgeCount;
    }

    public void setProfileBadge(boolean profileBadge) {
        this.profileBadge = profileBadge;
    }
}
