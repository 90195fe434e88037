/*
 * Extends the basic user data with star count, number of tests and best result. It also makes the
 * inherited profile image reachable through the IBindableUser interface.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.classroom.model.IBindableUser;
import com.google.gson.annotations.SerializedName;

public class FriendDTO extends UserDTO implements IBindableUser {
    protected int stars;
    @SerializedName("tests_number")
    protected int testsNumber;
    /**
     * Maps from "best_result"; a missing key leaves 0.
     */
    @SerializedName("best_result")
    protected int bestResult;

    /**
     * Name, image URL and id go to the UserDTO constructor. Only the three friend-specific numbers
     * are stored here.
     */
    public FriendDTO(String firstName, String lastName, String profileImageUrl, int id, int stars, int testsNumber, int bestResult) {
        super(firstName, lastName, profileImageUrl, id);
        this.stars = stars;
        this.testsNumber = testsNumber;
        this.bestResult = bestResult;
    }

    public int getBestResult() {
        return bestResult;
    }

    /**
     * Returns the inherited profileImageUrl field, so the photo URL is exactly whatever UserDTO
     * holds.
     */
    @Override
    public String getProfilePhotoUrl() {
        return profileImageUrl;
    }

    public int getStars() {
        return stars;
    }

    public int getTestsNumber() {
        return testsNumber;
    }

    public void setBestResult(int bestResult) {
        this.bestResult = bestResult;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setTestsNumber(int testsNumber) {
        this.testsNumber = testsNumber;
    }
}
