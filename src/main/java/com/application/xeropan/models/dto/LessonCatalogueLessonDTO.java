/*
 * Holds a list of lessons plus a next string, which Gson matches to the keys "lessons" and "next".
 * It arrives as the paginated_lessons of a LessonCatalogueCategoryDTO.
 */
package com.application.xeropan.models.dto;

import java.util.List;

public class LessonCatalogueLessonDTO extends DTO {

    private List<LessonDTO> lessons;

    private String next;

    public List<LessonDTO> getLessons() {
        return lessons;
    }

    public String getNext() {
        return next;
    }

    public void setLessons(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
