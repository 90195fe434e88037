/*
 * Groups lessons under a title for a sectioned list, implementing Section so the list reads the
 * title and child items from it. A group is either a plain list of lessons or a holder for a
 * LessonRecommendationsDTO. Once recommendations are set, getChildItems reports no children even
 * when lessons is non-empty, while getLessons still returns the stored list.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.adapters.section.Section;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LessonGroupDTO extends DTO implements Section<LessonDTO> {

    protected String title;
    private List<LessonDTO> lessons = new ArrayList<>();
    private LessonRecommendationsDTO lessonRecommendations;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LessonDTO> getLessons() {
        return lessons;
    }

    /**
     * When recommendations are present, returns a new empty fixed-size list. A group built with
     * LessonGroupDTO(recommendations) therefore has zero child items, and its recommended lessons
     * exist only inside the recommendations object.
     */
    @Override
    public List<LessonDTO> getChildItems() {
        if (lessonRecommendations == null) {
            return lessons;
        } else {
            return Arrays.asList();
        }
    }
    public void setLessons(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }

    public LessonGroupDTO() {
    }

    public LessonGroupDTO(String title, List<LessonDTO> lessons) {
        this.title = title;
        this.lessons = lessons;
    }

    public LessonGroupDTO(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }

    /**
     * Leaves title null and lessons as an empty list.
     */
    public LessonGroupDTO(LessonRecommendationsDTO lessonRecommendations) {
        this.lessonRecommendations = lessonRecommendations;
    }

    public LessonRecommendationsDTO getLessonRecommendations() {
        return lessonRecommendations;
    }

    public void setLessonRecommendations(LessonRecommendationsDTO lessonRecommendations) {
        this.lessonRecommendations = lessonRecommendations;
    }
}
