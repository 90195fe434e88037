/*
 * Maps a level name string to its numeric level code, returning 0 for null or any name it does not
 * know. The switch compares with String.equals, so matching is exact and case-sensitive, and
 * "beginner" gives 0.
 */
package com.application.xeropan.utils;

public class ChosenLevelWrapper {

    private static final String BEGINNER_LEVEL_KEY = "BEGINNER";
    private static final String ADVANCED_LEVEL_KEY = "ADVANCED";
    private static final String PROFESSIONAL_LEVEL_KEY = "PROFESSIONAL";

    private static final int NO_LEVEL = 0;
    private static final int BEGINNER_LEVEL = 1;
    private static final int ADVANCED_LEVEL = 3;
    private static final int PROFESSIONAL_LEVEL = 7;

    /**
     * Private so that the class is only used through its static method.
     */
    private ChosenLevelWrapper() {
        //empty
    }

    public static int parseLevelFromStringToInt(String levelName) {
        if (levelName != null) {
            switch (levelName) {
                case BEGINNER_LEVEL_KEY: {
                    return BEGINNER_LEVEL;
                }
                case ADVANCED_LEVEL_KEY: {
                    return ADVANCED_LEVEL;
                }
                case PROFESSIONAL_LEVEL_KEY: {
                    return PROFESSIONAL_LEVEL;
                }
                default:
                    return NO_LEVEL;
            }
        }
        return NO_LEVEL;
    }
}
