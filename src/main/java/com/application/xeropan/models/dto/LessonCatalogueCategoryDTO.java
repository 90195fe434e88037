/*
 * Describes one lesson catalogue category: a label, a title, a tag id, a group number, a page of
 * lessons and the user's progress in it, plus two client-side flags. The only constructor takes
 * just the skeleton flag, so objects built in code carry no other data until setters fill them.
 * Gson builds parsed instances without running that constructor.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LessonCatalogueCategoryDTO extends DTO {

    private LabelDTO label;

    private String title;

    @SerializedName("tag_id")
    private int tagId;

    @SerializedName("group_number")
    private int groupNumber;

    /**
     * Parsed from "paginated_lessons"; it holds the lesson list plus a next string.
     */
    @SerializedName("paginated_lessons")
    private LessonCatalogueLessonDTO categoryLessons;

    @SerializedName("user_state")
    private LessonCatalogueCategoryStateDTO categoryState;

    /**
     * Parsed instances skip this initializer too, but the JVM default is also false, so hideState
     * starts false either way.
     */
    private boolean hideState = false;

    /**
     * Stays false in parsed instances unless the payload has a key named "isSkeleton".
     */
    private boolean isSkeleton;

    public LessonCatalogueCategoryDTO(boolean isSkeleton) {
        this.isSkeleton = isSkeleton;
    }

    public LessonCatalogueLessonDTO getCategoryLessons() {
        return categoryLessons;
    }

    public LessonCatalogueCategoryStateDTO getCategoryState() {
        return categoryState;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public LabelDTO getLabel() {
        return label;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHideState() {
        return hideState;
    }

    public boolean isSkeleton() {
        return isSkeleton;
    }

    public void setCategoryLessons(LessonCatalogueLessonDTO categoryLessons) {
        this.categoryLessons = categoryLessons;
    }

    public void setCategoryState(LessonCatalogueCategoryStateDTO categoryState) {
        this.categoryState = categoryState;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setHideState(boolean hideState) {
        this.hideState = hideState;
    }

    public void setLabel(LabelDTO label) {
        this.label = label;
    }

    public void setSkeleton(boolean skeleton) {
        isSkeleton = skeleton;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
