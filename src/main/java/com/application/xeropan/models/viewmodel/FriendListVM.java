/*
 * A mutable holder for one friend row: identity, language, avatar, level, stars, test count and
 * best result, plus a mock flag, a width and a grammar flag. The constructor fills all of it at
 * once, and paired getters and setters let callers read or change each value afterwards. It holds
 * no logic and checks nothing, so null strings and any int values pass through unchanged.
 */
package com.application.xeropan.models.viewmodel;

public class FriendListVM {
    /**
     * The fields are protected rather than private, so subclasses can read and write them directly
     * without going through the accessors.
     */
    protected int id;
    protected String name;
    protected String languageCode;
    protected String profileImageUrl;
    protected int levelNumber;
    protected int stars;
    protected int testsNumber;
    protected int bestResult;
    protected boolean mock;
    protected int width;
    protected boolean isGrammar;

    /**
     * The arguments are assigned in the same order as the fields are declared. Callers must pass
     * all eleven positionally, so swapping two ints of the same type, such as stars and
     * testsNumber, compiles but stores the values under the wrong names.
     */
    public FriendListVM(int id, String name, String languageCode, String profileImageUrl, int levelNumber, int stars, int testsNumber, int bestResult, boolean mock, int width, boolean isGrammar) {
        this.id = id;
        this.name = name;
        this.languageCode = languageCode;
        this.profileImageUrl = profileImageUrl;
        this.levelNumber = levelNumber;
        this.stars = stars;
        this.testsNumber = testsNumber;
        this.bestResult = bestResult;
        this.mock = mock;
        this.width = width;
        this.isGrammar = isGrammar;
    }

    public int getBestResult() {
        return bestResult;
    }

    public int getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getName() {
        return name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getStars() {
        return stars;
    }

    public int getTestsNumber() {
        return testsNumber;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The getter and setter for the grammar flag drop the "is" prefix from the field name, so
     * frameworks that look up bean properties see a property named "grammar".
     */
    public boolean isGrammar() {
        return isGrammar;
    }

    public boolean isMock() {
        return mock;
    }

    public void setBestResult(int bestResult) {
        this.bestResult = bestResult;
    }

    /**
     * This writes the isGrammar field. The parameter is named grammar, so no this-qualifier is
     * needed.
     */
    public void setGrammar(boolean grammar) {
        isGrammar = grammar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setTestsNumber(int testsNumber) {
        this.testsNumber = testsNumber;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
