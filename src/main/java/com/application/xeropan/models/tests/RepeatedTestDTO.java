/*
 * Records how many times tests of one type were failed, sent as test_type and failed_count.
 * LessonResult stores a list of these through addRepeatedTests.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.DTO;
import com.google.gson.annotations.SerializedName;

public class RepeatedTestDTO extends DTO {
    @SerializedName(value = "test_type")
    private int testType;
    @SerializedName(value = "failed_count")
    private int failedCount;

    /**
     * Stores both values as given, with no range check on either.
     */
    public RepeatedTestDTO(int testType, int failedCount) {
        this.testType = testType;
        this.failedCount = failedCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public int getTestType() {
        return testType;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }
}
