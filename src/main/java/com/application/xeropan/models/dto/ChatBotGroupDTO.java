/*
 * Lesson group DTO for chat bots that adds a skeleton flag to LessonGroupDTO.
 */
package com.application.xeropan.models.dto;

public class ChatBotGroupDTO extends LessonGroupDTO {
    protected boolean isSkeleton;

    public boolean isSkeleton() {
        return this.isSkeleton;
    }

    public void setSkeleton(boolean isSkeleton) {
        this.isSkeleton = isSkeleton;
    }
}
