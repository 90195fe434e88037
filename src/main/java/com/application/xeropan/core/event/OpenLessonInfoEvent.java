/*
 * Event carrying a LessonVM and an optional AssignmentDTO. Only the lesson has a setter, so the
 * assignment is fixed at construction.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;

public class OpenLessonInfoEvent extends Event {

    private LessonVM lesson;
    private AssignmentDTO assignment;

    /**
     * Leaves assignment null, so getAssignment returns null for events built this way.
     */
    public OpenLessonInfoEvent(LessonVM lesson){
        this.lesson = lesson;
    }

    public OpenLessonInfoEvent(LessonVM lesson, AssignmentDTO assignment){
        this.lesson = lesson;
        this.assignment = assignment;
    }

    public AssignmentDTO getAssignment() {
        return assignment;
    }

    public LessonVM getLesson() {
        return lesson;
    }

    public void setLesson(LessonVM lesson) {
        this.lesson = lesson;
    }
}
