/*
 * Carries a block of recommended lessons with its title, description, thematic name and category
 * name, the last two read from thematic_name and category_name. Gson builds it through the
 * no-argument constructor, so lessons starts empty when the key is missing. LessonGroupDTO holds
 * one of these to stand for a recommendation section.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LessonRecommendationsDTO extends DTO {
    protected String title;
    protected String description;
    @SerializedName("thematic_name")
    protected String thematicName;
    @SerializedName("category_name")
    protected String categoryName;
    /**
     * Empty by default; an explicit JSON null or setLessons(null) replaces it with null.
     */
    protected List<LessonDTO> lessons = new ArrayList<>();

    public LessonRecommendationsDTO() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThematicName() {
        return thematicName;
    }

    public void setThematicName(String thematicName) {
        this.thematicName = thematicName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<LessonDTO> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }
}
