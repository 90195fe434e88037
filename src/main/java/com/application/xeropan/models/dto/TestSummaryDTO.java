/*
 * Holds a test's result: total, correct and failed counts, a border value, a pass flag and a hint
 * text, all stored as given with no derived checks.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class TestSummaryDTO extends DTO {

    private int border;
    private int correct;
    private int failed;
    /**
     * Read from hint_text; the Java name is the single lowercase word hinttext, matching
     * getHinttext and setHinttext.
     */
    @SerializedName("hint_text")
    private String hinttext;
    private boolean success;
    private int total;

    public int getBorder() {
        return border;
    }

    public int getCorrect() {
        return correct;
    }

    public int getFailed() {
        return failed;
    }

    public String getHinttext() {
        return hinttext;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns success exactly as stored; it is not computed from correct, total or border.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public void setHinttext(String hinttext) {
        this.hinttext = hinttext;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
