/*
 * Serializable, so the whole object can be passed where Java serialization is used. gapId has no
 * setter and keeps what the JSON gave, while answer and correct are the only writable fields.
 */
package com.application.xeropan.models.tests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer put into one gap and whether it is the right one; sent back in the advanced test
 * results.
 */
public class FillTheGapAnswer implements Serializable {
    @SerializedName("gap_id")
    private String gapId;
    private String answer;
    /**
     * Defaults to false until setCorrect is called, so an unchecked answer reads as wrong.
     */
    @SerializedName("is_correct")
    private boolean correct;

    public String getAnswer() {
        return answer;
    }

    public String getGapId() {
        return gapId;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
