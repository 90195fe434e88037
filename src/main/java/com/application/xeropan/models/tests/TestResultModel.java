/*
 * Carries one finished test's outcome: its test id, expression id, numeric test type and result
 * flag. A TestType enum marks whether it came from a word test or a lesson test. LessonResult
 * reads it in addTestResult and addExpressionResult, taking pass or fail from isResolvedCorrectly.
 */
package com.application.xeropan.models.tests;

public class TestResultModel {
    int testId;
    int expressionId;
    int testType;
    boolean result;
    TestType type;

    public int getExpressionId() {
        return expressionId;
    }

    public int getTestId() {
        return testId;
    }

    public int getTestType() {
        return testType;
    }

    public TestType getType() {
        return type;
    }

    public boolean isResolvedCorrectly() {
        return result;
    }

    public void setExpressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setType(TestType type) {
        this.type = type;
    }

    /**
     * Leaves out the numeric testType, so two models that differ only in it print the same.
     */
    @Override
    public String toString() {
        return "TestResultModel{" +
                "testId=" + testId +
                ", expressionId=" + expressionId +
                ", result=" + result +
                ", type=" + type +
                '}';
    }

    public enum TestType {
        WORD_TEST, LESSON_TEST
    }
}
