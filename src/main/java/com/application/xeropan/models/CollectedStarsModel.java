/*
 * Star progress for one language code: how many stars were collected out of a maximum.
 */
package com.application.xeropan.models;

public class CollectedStarsModel {

    private int collectedStars;
    private int maxStars;
    private String languageCode;

    /**
     * The language code comes first; nothing checks that collectedStars stays between 0 and
     * maxStars, so 12 of 10 is accepted as is.
     */
    public CollectedStarsModel(String languageCode, int collectedStars, int maxStars) {
        this.languageCode = languageCode;
        this.collectedStars = collectedStars;
        this.maxStars = maxStars;
    }

    public int getCollectedStars() {
        return collectedStars;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public void setCollectedStars(int collectedStars) {
        this.collectedStars = collectedStars;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }
}
