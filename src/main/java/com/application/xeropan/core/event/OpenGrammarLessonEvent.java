/*
 * Event bundling a LessonVM, an overallLesson flag and an AssignmentDTO, all set together in the
 * constructor. Each value can be replaced through its own setter. Values are stored exactly as
 * received, so a null assignment stays null.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;

public class OpenGrammarLessonEvent extends Event {
    private LessonVM lesson;
    private boolean overallLesson;
    private AssignmentDTO assignment;

    public OpenGrammarLessonEvent(LessonVM lesson, boolean overallLesson, AssignmentDTO assignment) {
        this.lesson = lesson;
        this.overallLesson = overallLesson;
        this.assignment = assignment;
    }

    public AssignmentDTO getAssignment() {
        return assignment;
    }

    public LessonVM getLesson() {
        return lesson;
    }

    public boolean isOverallLesson() {
        return overallLesson;
    }

    /**
     * Replaces the whole AssignmentDTO that getAssignment returns, not an id.
     */
    public void setAssignmentId(AssignmentDTO assignment) {
        this.assignment = assignment;
    }

    public void setLesson(LessonVM lesson) {
        this.lesson = lesson;
    }

    public void setOverallLesson(boolean overallLesson) {
        this.overallLesson = overallLesson;
    }
}
