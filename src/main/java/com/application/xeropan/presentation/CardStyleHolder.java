/*
 * Mutable pair of drawable resource ids for a card, one for its rounded frame background and one
 * for its badge background, each with a getter and a setter.
 */
package com.application.xeropan.presentation;

public class CardStyleHolder {
    protected int roundedFrameBgResId;
    protected int badgeBgResId;

    public CardStyleHolder(int roundedFrameBgResId, int badgeBgResId) {
        this.roundedFrameBgResId = roundedFrameBgResId;
        this.badgeBgResId = badgeBgResId;
    }

    public int getBadgeBgResId() {
        return badgeBgResId;
    }

    public int getRoundedFrameBgResId() {
        return roundedFrameBgResId;
    }

    public void setBadgeBgResId(int badgeBgResId) {
        this.badgeBgResId = badgeBgResId;
    }

    public void setRoundedFrameBgResId(int roundedFrameBgResId) {
        this.roundedFrameBgResId = roundedFrameBgResId;
    }
}
