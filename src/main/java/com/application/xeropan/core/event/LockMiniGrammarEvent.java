/*
 * Event wrapping one LessonDTO, supplied in the constructor and replaceable through setLessonDTO;
 * getLessonDTO returns whatever was stored last.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.LessonDTO;

public class LockMiniGrammarEvent extends Event {


    private LessonDTO lessonDTO;

    public LockMiniGrammarEvent(LessonDTO lessonDTO) {
        this.lessonDTO = lessonDTO;
    }

    public LessonDTO getLessonDTO() {
        return lessonDTO;
    }

    public void setLessonDTO(LessonDTO lessonDTO) {
        this.lessonDTO = lessonDTO;
    }
}
