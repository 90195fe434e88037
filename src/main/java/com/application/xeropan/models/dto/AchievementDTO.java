/*
 * buildChallengeItem hands image, name and percentage unchanged, in that order, to a new
 * ChallengeListItemVM on each call.
 */
package com.application.xeropan.models.dto;

import android.content.Context;

import com.application.xeropan.models.ChallengeListItemVM;

/**
 * An achievement on the profile, with how far the user got in it, in percent.
 */
public class AchievementDTO extends DTO {
    protected String image;
    protected String name;
    protected int percentage;

    public ChallengeListItemVM buildChallengeItem(Context context) {
        return new ChallengeListItemVM(image, name, percentage);
    }
}
