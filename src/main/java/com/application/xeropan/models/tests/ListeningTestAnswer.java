/*
 * Holds the expected answer of a listening test and its accepted alternatives, which Gson fills.
 * It has no setters and implements Serializable for Java serialization.
 */
package com.application.xeropan.models.tests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListeningTestAnswer implements Serializable {
    @SerializedName(value = "alternative_answers")
    private List<String> alternativeAnswers;
    private String answer;

    public List<String> getAlternativeAnswers() {
        return alternativeAnswers;
    }

    public String getAnswer() {
        return answer;
    }

}
