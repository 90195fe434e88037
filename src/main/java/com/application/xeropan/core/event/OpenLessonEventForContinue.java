/*
 * Event wrapping a single LessonVM, supplied at construction and replaceable through setLesson; it
 * carries no assignment.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.viewmodel.LessonVM;

public class OpenLessonEventForContinue extends Event {
    private LessonVM lesson;

    public OpenLessonEventForContinue(LessonVM lesson){
        this.lesson = lesson;
    }

    public LessonVM getLesson() {
        return lesson;
    }

    public void setLesson(LessonVM lesson) {
        this.lesson = lesson;
    }
}
