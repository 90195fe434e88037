/*
 * Event bundling a LessonVM with an AssignmentDTO. Both are set in the constructor, and each can
 * be replaced through its setter. Values are stored as given, with no null checks and no check
 * that the lesson and assignment match.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;

public class OpenLessonEvent extends Event {
    private LessonVM lesson;
    private AssignmentDTO assignment;

    public OpenLessonEvent(LessonVM lesson, AssignmentDTO assignment){
        this.lesson = lesson;
        this.assignment = assignment;
    }

    public AssignmentDTO getAssignment() {
        return assignment;
    }

    public LessonVM getLesson() {
        return lesson;
    }

    public void setAssignment(AssignmentDTO assignment) {
        this.assignment = assignment;
    }

    public void setLesson(LessonVM lesson) {
        this.lesson = lesson;
    }
}
