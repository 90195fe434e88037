/*
 * Two read-only counts, current and max; unlike the collected stars class, there is no percentage
 * field.
 */
package com.application.xeropan.models.dto;

/**
 * Lessons of a thematic solved perfectly, out of all its lessons.
 */
public class ThematicPerfectLessonsDTO extends DTO {
    protected int current;
    protected int max;

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }
}
