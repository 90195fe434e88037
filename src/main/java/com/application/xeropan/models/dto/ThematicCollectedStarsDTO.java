/*
 * Three server counts with no arithmetic here; percentage arrives ready-made rather than being
 * computed from current and max.
 */
package com.application.xeropan.models.dto;

/**
 * Stars collected in a thematic out of the stars it has, and the same as a percentage.
 */
public class ThematicCollectedStarsDTO extends DTO {
    protected int current;
    protected int max;
    protected int percentage;

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    public int getPercentage() {
        return percentage;
    }
}
