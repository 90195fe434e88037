/*
 * Groups a plus point value with three challenge entries held in fixed first, second and third
 * slots rather than in a list.
 */
package com.application.xeropan.models;

public class ChallengeVM {

    private ChallengeListItemVM firstChallenge;
    private int plusPoint;
    private ChallengeListItemVM secondChallenge;
    private ChallengeListItemVM thirdChallenge;

    /**
     * Leaves all three slots null and plusPoint at 0.
     */
    public ChallengeVM() {
    }

    /**
     * plusPoint comes first, then the slots in order; the entries are stored as passed, so later
     * changes made through any of them show up here.
     */
    public ChallengeVM(int plusPoint, ChallengeListItemVM firstChallenge, ChallengeListItemVM secondChallenge, ChallengeListItemVM thirdChallenge) {
        this.plusPoint = plusPoint;
        this.firstChallenge = firstChallenge;
        this.secondChallenge = secondChallenge;
        this.thirdChallenge = thirdChallenge;
    }

    /**
     * Returns the stored entry itself, which may be null.
     */
    public ChallengeListItemVM getFirstChallenge() {
        return firstChallenge;
    }

    public int getPlusPoint() {
        return plusPoint;
    }

    public ChallengeListItemVM getSecondChallenge() {
        return secondChallenge;
    }

    public ChallengeListItemVM getThirdChallenge() {
        return thirdChallenge;
    }

    public void setFirstChallenge(ChallengeListItemVM firstChallenge) {
        this.firstChallenge = firstChallenge;
    }

    public void setPlusPoint(int plusPoint) {
        this.plusPoint = plusPoint;
    }

    public void setSecondChallenge(ChallengeListItemVM secondChallenge) {
        this.secondChallenge = secondChallenge;
    }

    public void setThirdChallenge(ChallengeListItemVM thirdChallenge) {
        this.thirdChallenge = thirdChallenge;
    }
}
