/*
 * Records where the learner last stopped: a thematic id, a lesson id and an image name, all parsed
 * by Gson. IslandDTO exposes it through getLastLearnedInfo.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LastLearnedInfo extends DTO  {

    /**
     * Filled from "main_image_name", so it holds a name string from the payload, not a compiled
     * resource id.
     */
    @SerializedName("main_image_name")
    private String illustrationImageRes;

    @SerializedName("thematic_id")
    protected int thematicId;

    @SerializedName("lesson_id")
    protected int lessonId;

    public String getIllustrationImageRes() {
        return illustrationImageRes;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getThematicId() {
        return thematicId;
    }

    public void setIllustrationImageRes(String illustrationImageRes) {
        this.illustrationImageRes = illustrationImageRes;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setThematicId(int thematicId) {
        this.thematicId = thematicId;
    }
}
