/*
 * Holds a category's title plus the integers count and solved, which Gson reads under the keys
 * "title", "count" and "solved". LessonCatalogueCategoryDTO carries it as its user_state.
 */
package com.application.xeropan.models.dto;

public class LessonCatalogueCategoryStateDTO extends DTO {

    private String title;

    private int count;

    private int solved;

    public int getCount() {
        return count;
    }

    public int getSolved() {
        return solved;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
