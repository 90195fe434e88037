/*
 * Maps each of three choosable levels to a fixed number, 1, 3 or 7, which getLevel returns.
 */
package com.application.xeropan.models.enums;

public enum ChosenLevel {
    BEGINNER(1), ADVANCED(3), PROFESSIONAL(7);

    protected int level;

    ChosenLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
