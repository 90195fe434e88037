/*
 * Wraps the lesson_timer_statistics object of a JSON response; the getter returns null when that
 * key is absent.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LessonTimerResponse extends DTO {

    @SerializedName("lesson_timer_statistics")
    protected LessonTimerStatistics lessonTimerStatistics;

    public LessonTimerStatistics getLessonTimerStatistics() {
        return lessonTimerStatistics;
    }

    public void setLessonTimerStatistics(LessonTimerStatistics lessonTimerStatistics) {
        this.lessonTimerStatistics = lessonTimerStatistics;
    }
}
