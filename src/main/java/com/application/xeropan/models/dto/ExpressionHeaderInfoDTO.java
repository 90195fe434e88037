/*
 * Carries a count and a display title for each of three expression groups (passive, unknown and
 * active), all read from the snake_case JSON keys named in the annotations. It has only plain
 * getters and setters, with no derived values or checks.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class ExpressionHeaderInfoDTO extends DTO {
    /**
     * The counts are primitive ints, so a key missing from the JSON leaves 0, while a missing
     * title leaves null.
     */
    @SerializedName("passive_expression_count")
    private int passiveExpressionCount;
    @SerializedName("passive_expression_title")
    private String passiveExpressionTitle;
    @SerializedName("unknown_expression_count")
    private int unknownExpressionCount;
    @SerializedName("unknown_expression_title")
    private String unknownExpressionTitle;
    @SerializedName("active_expression_count")
    private int activeExpressionCount;
    @SerializedName("active_expression_title")
    private String activeExpressionTitle;

    /**
     * Returns the stored value unchanged. Nothing here checks that the three counts agree with any
     * total.
     */
    public int getActiveExpressionCount() {
        return activeExpressionCount;
    }

    public String getActiveExpressionTitle() {
        return activeExpressionTitle;
    }

    public int getPassiveExpressionCount() {
        return passiveExpressionCount;
    }

    public String getPassiveExpressionTitle() {
        return passiveExpressionTitle;
    }

    public int getUnknownExpressionCount() {
        return unknownExpressionCount;
    }

    public String getUnknownExpressionTitle() {
        return unknownExpressionTitle;
    }

    public void setActiveExpressionCount(int activeExpressionCount) {
        this.activeExpressionCount = activeExpressionCount;
    }

    public void setActiveExpressionTitle(String activeExpressionTitle) {
        this.activeExpressionTitle = activeExpressionTitle;
    }

    public void setPassiveExpressionCount(int passiveExpressionCount) {
        this.passiveExpressionCount = passiveExpressionCount;
    }

    public void setPassiveExpressionTitle(String passiveExpressionTitle) {
        this.passiveExpressionTitle = passiveExpressionTitle;
    }

    public void setUnknownExpressionCount(int unknownExpressionCount) {
        this.unknownExpressionCount = unknownExpressionCount;
    }

    public void setUnknownExpressionTitle(String unknownExpressionTitle) {
        this.unknownExpressionTitle = unknownExpressionTitle;
    }
}
