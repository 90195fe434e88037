/*
 * Holds one survey answer, tagged by a key and a SurveyType, with its value in option, comment or
 * choice. Each typed constructor fills exactly one of these three. The other two keep their
 * defaults: 0, null or false.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.SurveyType;

public class SurveyOptionDTO extends DTO {

    private String key;
    private int option;
    private SurveyType type;
    private String comment;
    private boolean choice;

    public SurveyOptionDTO() {
    }

    /**
     * Numeric answer; comment stays null and choice stays false.
     */
    public SurveyOptionDTO(String key, SurveyType type, int option) {
        this.key = key;
        this.type = type;
        this.option = option;
    }

    /**
     * Text answer; option stays 0 and choice stays false.
     */
    public SurveyOptionDTO(String key, SurveyType type, String comment) {
        this.key = key;
        this.type = type;
        this.comment = comment;
    }

    /**
     * Boolean answer; option stays 0 and comment stays null.
     */
    public SurveyOptionDTO(String key, SurveyType type, boolean choice) {
        this.key = key;
        this.type = type;
        this.choice = choice;
    }

    public String getComment() {
        return comment;
    }

    public String getKey() {
        return key;
    }

    public int getOption() {
        return option;
    }

    public SurveyType getType() {
        return type;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setType(SurveyType type) {
        this.type = type;
    }
}
