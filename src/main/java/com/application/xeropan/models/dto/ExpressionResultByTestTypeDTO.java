/*
 * Collects the ids of expressions answered correctly and incorrectly for a single test type. The
 * test type is serialized under "test_type", and the two id lists under their field names. It does
 * not extend DTO.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpressionResultByTestTypeDTO {
    @SerializedName("test_type")
    protected int testType;
    /**
     * Both lists start empty and grow only through the add methods.
     */
    protected List<Integer> failure = new ArrayList<>();
    protected List<Integer> success = new ArrayList<>();

    public ExpressionResultByTestTypeDTO(int testType) {
        this.testType = testType;
    }

    /**
     * Keeps the caller's lists by reference, so later additions change them. The add methods need
     * them to be non-null and mutable.
     */
    public ExpressionResultByTestTypeDTO(int testType, List<Integer> success, List<Integer> failure) {
        this.testType = testType;
        this.failure = failure;
        this.success = success;
    }

    public void addFailedResult(int id) {
        this.failure.add(id);
    }

    /**
     * Appends ids in order without removing duplicates; a null argument throws
     * NullPointerException.
     */
    public void addFailedResults(List<Integer> ids) {
        this.failure.addAll(ids);
    }

    public void addSuccessResult(int id) {
        this.success.add(id);
    }

    public void addSuccessResults(List<Integer> ids) {
        this.success.addAll(ids);
    }

    public List<Integer> getFailure() {
        return failure;
    }

    public List<Integer> getSuccess() {
        return success;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }
}
