package com.application.xeropan.models;

/**
 * A survey option row with its checked state.
 */
public class SurveyOptionContainer {
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
