/*
 * One challenge entry: an image, a name and an achieved percentage, from which success is derived.
 */
package com.application.xeropan.models;

public class ChallengeListItemVM {

    private int challengeAchievedPercent;
    private String challengeImage;
    private String challengeName;

    /**
     * Package-private, so only code in this package can create an empty item, which has null
     * strings and 0 percent.
     */
    ChallengeListItemVM() {
    }

    public ChallengeListItemVM(String challengeImage, String challengeName, int challengeAchievedPercent) {
        this.challengeImage = challengeImage;
        this.challengeName = challengeName;
        this.challengeAchievedPercent = challengeAchievedPercent;
    }


    public int getChallengeAchievedPercent() {
        return challengeAchievedPercent;
    }

    public String getChallengeImage() {
        return challengeImage;
    }

    public String getChallengeName() {
        return challengeName;
    }

    /**
     * Success needs exactly 100: a stored 99 gives false, and since nothing caps the value, 101
     * also gives false.
     */
    public boolean isSuccess() {
        return getChallengeAchievedPercent() == 100;
    }

    public void setChallengeAchievedPercent(int challengeAchievedPercent) {
        this.challengeAchievedPercent = challengeAchievedPercent;
    }

    public void setChallengeImage(String challengeImage) {
        this.challengeImage = challengeImage;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }
}
