/*
 * Maps a learner level and content language to a speed whose speaking rate getSpeakRate returns.
 */
package com.application.xeropan.chat.model;

public enum ChatBotSpeed {
    A1(45),
    B1(60),
    B2(75),
    C1(100);

    protected int speakRate;

    ChatBotSpeed(int speakRate) {
        this.speakRate = speakRate;
    }

    public static ChatBotSpeed valueForLevel(int level, String contentLanguageId) {
        // For "de" content, level 0 gives B1 and every other level gives B2, including 10 to 12; a
        // null language uses the general table below.
        if (contentLanguageId != null && contentLanguageId.equals("de")) {
            return level == 0 ? B1 : B2;
        }

        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return B1;
            case 7:
            case 8:
            case 9:
                return B2;
            case 10:
            case 11:
            case 12:
                return C1;
            case 0:
            // Level 0, negative levels and levels above 12 fall back to A1; for example, level 8
            // gives B2 with rate 75.
            default:
                return A1;
        }
    }

    public int getSpeakRate() {
        return speakRate;
    }
}
