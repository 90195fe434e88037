/*
 * Mutable DTO wrapper around a LessonTimerResponse; the response is null until setResponse is
 * called.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.DTO;
import com.application.xeropan.models.dto.LessonTimerResponse;

public class TimerDTO extends DTO {

    protected LessonTimerResponse response;

    public LessonTimerResponse getResponse() {
        return response;
    }

    public void setResponse(LessonTimerResponse response) {
        this.response = response;
    }
}
