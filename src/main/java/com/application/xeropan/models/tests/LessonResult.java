/*
 * Collects the outcome of one lesson run, and Gson serializes it with each field under its
 * SerializedName key. Each test outcome comes in as a TestResultModel through two methods.
 * addTestResult records pass or fail by test id, and addExpressionResult files the expression id
 * into the success or failure collection of the ExpressionResultDTO. The other add methods attach
 * whole statistics lists, and each replaces the stored list rather than extending it. Most
 * collections start out empty, so these calls work on a freshly built instance, but the
 * constructors and setters can swap any of them out.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.MissedPronunciationStatDTO;
import com.application.xeropan.models.dto.ExpressionResultByTestTypeDTO;
import com.application.xeropan.models.dto.ExpressionResultDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LessonResult {
    @SerializedName("lesson_id")
    int lessonId;
    @SerializedName("thematic_id")
    Integer thematicId;
    @SerializedName("expression_tag_id")
    Integer expressionTagId;
    @SerializedName("advanced_test_results")
    private List<AdvancedTestResult> advancedTestResults;
    /**
     * Declared as a HashMap but initialised with a LinkedHashMap, so by default the results keep
     * the order in which addTestResult put them. A map passed to the constructor or setter decides
     * its own order. Gson writes the Integer keys as JSON object keys in string form.
     */
    @SerializedName(value = "test_results")
    HashMap<Integer, Boolean> testResults = new LinkedHashMap<>();
    @SerializedName(value = "expression_results")
    ExpressionResultDTO expressionResults = new ExpressionResultDTO();
    @SerializedName(value = "reached_goals")
    List<String> reachedGoals = new ArrayList<>();
    @SerializedName(value = "missed_pronunciation_recognise_stat")
    List<MissedPronunciationStatDTO> missedPronunciationStat = new ArrayList<>();
    @SerializedName(value = "expression_results_by_test_type")
    List<ExpressionResultByTestTypeDTO> expressionResultByTestType = new ArrayList<>();
    @SerializedName(value = "test_type_statistics")
    private Map<Integer, TestTypeStatisticItem> testTypeStatistics = new LinkedHashMap<>();
    @SerializedName(value = "assignment_id")
    private String assignmentId;
    @SerializedName(value = "solution_time")
    private long solutionTime;
    /**
     * Sent under the key league_code although the Java field is classCode. It is set only through
     * setClassCode or by Gson.
     */
    @SerializedName(value = "league_code")
    private String classCode;
    /**
     * Has no default, unlike the lists above, so it stays null until addRepeatedTests is called or
     * Gson fills it. advancedTestResults behaves the same way.
     */
    @SerializedName(value = "repeated_tests")
    List<RepeatedTestDTO> repeatedTests;

    /**
     * Has no SerializedName, so Gson uses the field name progression as its JSON key.
     */
    private int progression;

    /**
     * Leaves every initialised collection empty, lessonId at 0 and the Integer ids null, ready for
     * the add methods.
     */
    public LessonResult() {
    }

    /**
     * Replaces only the test map and the expression DTO; the other collections keep their empty
     * defaults.
     */
    public LessonResult(HashMap<Integer, Boolean> testResults, ExpressionResultDTO expressionResults) {
        this.testResults = testResults;
        this.expressionResults = expressionResults;
    }

    /**
     * Sets only the goals and the progression, while testResults and expressionResults stay at
     * their empty defaults.
     */
    public LessonResult(List<String> reachedGoals, int progression) {
        this.reachedGoals = reachedGoals;
        this.progression = progression;
    }

    /**
     * Routes the expression id by the model's outcome. For example, expressionId 7 with result
     * true calls addSuccessExpression(7), and with result false it calls addFailureExpression(7).
     * expressionResults must be non-null when this runs.
     */
    public void addExpressionResult(TestResultModel testResultModel) {
        if (testResultModel.isResolvedCorrectly()) {
            expressionResults.addSuccessExpression(testResultModel.getExpressionId());
        } else {
            expressionResults.addFailureExpression(testResultModel.getExpressionId());
        }
    }

    /**
     * Replaces the stored list with the one given, so a second call discards the first. The list
     * is held by reference.
     */
    public void addExpressionResultByTestType(List<ExpressionResultByTestTypeDTO> expressionResults) {
        this.expressionResultByTestType = expressionResults;
    }

    public void addMissedPronunciationStat(List<MissedPronunciationStatDTO> pronunciationStat) {
        this.missedPronunciationStat = pronunciationStat;
    }

    public void addRepeatedTests(List<RepeatedTestDTO> tests) {
        this.repeatedTests = tests;
    }

    /**
     * Keyed by test id, so a second result for the same test overwrites the first. Putting test 5
     * as false and then true leaves {5=true}. With the default LinkedHashMap the key keeps its
     * first position.
     */
    public void addTestResult(TestResultModel testResultModel) {
        testResults.put(testResultModel.getTestId(), testResultModel.isResolvedCorrectly());
    }

    public List<AdvancedTestResult> getAdvancedTestResults() {
        return advancedTestResults;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public List<ExpressionResultByTestTypeDTO> getExpressionResultByTestType() {
        return expressionResultByTestType;
    }

    public ExpressionResultDTO getExpressionResults() {
        return expressionResults;
    }

    public Integer getExpressionTagId() {
        return expressionTagId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public List<MissedPronunciationStatDTO> getMissedPronunciationStat() {
        return missedPronunciationStat;
    }

    public int getProgression() {
        return progression;
    }

    public List<String> getReachedGoals() {
        return reachedGoals;
    }

    public List<RepeatedTestDTO> getRepeatedTests() {
        return repeatedTests;
    }

    public long getSolutionTime() {
        return solutionTime;
    }

    /**
     * Returns the live map, so changes the caller makes show up in later serialization.
     */
    public HashMap<Integer, Boolean> getTestResults() {
        return testResults;
    }

    public Map<Integer, TestTypeStatisticItem> getTestTypeStatistics() {
        return testTypeStatistics;
    }

    public Integer getThematicId() {
        return thematicId;
    }

    public void setAdvancedTestResults(List<AdvancedTestResult> advancedTestResults) {
        this.advancedTestResults = advancedTestResults;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setExpressionResults(ExpressionResultDTO expressionResults) {
        this.expressionResults = expressionResults;
    }

    public void setExpressionTagId(Integer expressionTagId) {
        this.expressionTagId = expressionTagId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setProgression(int progression) {
        this.progression = progression;
    }

    public void setReachedGoals(List<String> reachedGoals) {
        this.reachedGoals = reachedGoals;
    }

    public void setSolutionTime(long solutionTime) {
        this.solutionTime = solutionTime;
    }

    public void setTestResults(HashMap<Integer, Boolean> testResults) {
        this.testResults = testResults;
    }

    public void setTestTypeStatistics(Map<Integer, TestTypeStatisticItem> testTypeStatistics) {
        this.testTypeStatistics = testTypeStatistics;
    }

    public void setThematicId(Integer thematicId) {
        this.thematicId = thematicId;
    }

    /**
     * Prints only testResults and the two expression collections, and leaves every other field
     * out. It calls toArray on both collections, so expressionResults and both collections must be
     * non-null.
     */
    @Override
    public String toString() {
        return "LessonResult{" +
                "testResults=" + testResults +
                ", expression_results:{" +
                "success:" + Arrays.toString(expressionResults.getSuccessExpression().toArray()) +
                ",failure:" + Arrays.toString(expressionResults.getFailureExpression().toArray()) +
                "}}";
    }
}
