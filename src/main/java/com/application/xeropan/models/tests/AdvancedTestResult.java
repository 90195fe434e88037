/*
 * Pairs a test id with the fill-the-gap answers given for it, which Gson writes under the keys
 * test_id and answer_list.
 */
package com.application.xeropan.models.tests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvancedTestResult {
    @SerializedName("test_id")
    int testId;
    @SerializedName("answer_list")
    List<FillTheGapAnswer> answerList;

    public AdvancedTestResult(int testId, List<FillTheGapAnswer> answerList) {
        this.testId = testId;
        this.answerList = answerList;
    }

}
