/*
 * Wraps a survey's answers as a list of SurveyOptionDTO, which Gson maps to and from the
 * survey_answers key.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyDTO extends DTO {

    @SerializedName("survey_answers")
    List<SurveyOptionDTO> surveyAnswers;

    public SurveyDTO() {
    }

    /**
     * Keeps the given list reference itself, not a copy.
     */
    public SurveyDTO(List<SurveyOptionDTO> surveyAnswers) {
        this.surveyAnswers = surveyAnswers;
    }

    public List<SurveyOptionDTO> getSurveyAnswers() {
        return surveyAnswers;
    }

    public void setSurveyAnswers(List<SurveyOptionDTO> surveyAnswers) {
        this.surveyAnswers = surveyAnswers;
    }
}
