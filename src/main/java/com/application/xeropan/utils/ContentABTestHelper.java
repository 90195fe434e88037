/*
 * Tracks one round of test answers to decide on retries, on offering optional adaptive testing and
 * on whether a result may be stored. Incorrect answers go into a de-duplicated list and into a
 * per-test-type counter kept in first-failure order, while correct answers only set a flag.
 * Drafted results are buffered apart and are reported as in use whenever any are held. clear()
 * resets a session, while clearIncorrectTestList() prepares the next retry and raises the retry
 * counter, which with MAX_RETRY limits retries and forces results to be accepted on the last try.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.tests.RepeatedTestDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentABTestHelper {
    /**
     * Set once either prompt method returns true, so the prompt is offered at most once until
     * clear().
     */
    private boolean optionalAdaptiveTestingRequestShowed;
    /**
     * Starts at 1 and grows in clearIncorrectTestList; retries stop once it equals MAX_RETRY.
     */
    private int retryCounter;
    private static final int MAX_RETRY = 3;

    private ArrayList<TestDTO> incorrectTestList;
    /**
     * Maps a test type to how many incorrect answers of that type were recorded; null until the
     * first incorrect answer.
     */
    private HashMap<Integer, Integer> repeatedTestStat;

    /**
     * Reflects only the latest answer: true after a correct one, false after an incorrect one.
     */
    private boolean resultCanBeAdded;

    private List<TestResultModel> draftedTestResults;

    public ContentABTestHelper() {
        this.retryCounter = 1;//At least 1 trials should be happen
        this.draftedTestResults = new ArrayList<>();
        this.incorrectTestList = new ArrayList<>();
    }

    public void onCorrectTest() {
        resultCanBeAdded = true;
    }

    public void onIncorrectTest(TestDTO testDTO) {
        resultCanBeAdded = false;

        if (incorrectTestList == null) {
            incorrectTestList = new ArrayList<>();
        }

        // Duplicates are found through TestDTO.equals, so a test failed twice is listed once but
        // counted twice in the stat.
        if (!incorrectTestList.contains(testDTO)) {
            incorrectTestList.add(testDTO);
        }
        addRepeatedTestStat(testDTO);
    }

    public void addDraftTestResult(TestResultModel testResultModel) {
        if (draftedTestResults != null) {
            draftedTestResults.add(testResultModel);
        }
    }

    public boolean shouldUseDraftedTestResults() {
        // clear() replaces this list with an empty one, so it is never null here.
        return draftedTestResults.size() != 0;
    }

    public List<TestResultModel> getDraftedTestResults() {
        return draftedTestResults;
    }

    public ArrayList<TestDTO> getIncorrectTestList() {
        return incorrectTestList;
    }

    public void clear() {
        if (incorrectTestList != null)
            incorrectTestList.clear();
        if (repeatedTestStat != null)
            repeatedTestStat.clear();
        if (draftedTestResults != null)
            draftedTestResults.clear();
        // After this the helper needs onIncorrectTest to rebuild the incorrect list and stat; the
        // retry counter is not reset.
        incorrectTestList = null;
        repeatedTestStat = null;
        draftedTestResults = new ArrayList<>();
        optionalAdaptiveTestingRequestShowed = false;
    }

    /**
     * The counter rises only while the list exists, so after clear() nulls it this call leaves the
     * counter as it is; from 1 two calls reach 3 and retries end.
     */
    public void clearIncorrectTestList() {
        if (incorrectTestList != null) {
            incorrectTestList.clear();
            retryCounter++;
        }
        if (draftedTestResults != null) {
            draftedTestResults.clear();
        }
    }

    public boolean showOptionalAdaptiveTestingAtFirstTime() {

        if (optionalAdaptiveTestingRequestShowed) return false;
        // The list is null after clear() until a new incorrect answer arrives.
        if (incorrectTestList != null && incorrectTestList.size() > 0) {
            optionalAdaptiveTestingRequestShowed = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean showOptionalAdaptiveTestingAtSecondTime(int correctTestsCount) {
        if (optionalAdaptiveTestingRequestShowed) return false;
        boolean isCorrectTestRatio2Wrongs = false;
        // At least half the answers must be wrong: 3 wrong and 3 correct gives 3/6 = 0.5 and
        // qualifies, 2 wrong and 3 correct gives 0.4 and does not.
        if (incorrectTestList != null && incorrectTestList.size() > 0 && (double)(incorrectTestList.size()) / (correctTestsCount + incorrectTestList.size()) >= 0.5) {
            isCorrectTestRatio2Wrongs = true;
            optionalAdaptiveTestingRequestShowed = true;
        }


        return isCorrectTestRatio2Wrongs;
    }

    public boolean shouldRetryTest() {

        // With MAX_RETRY at 3 and the counter starting at 1, this allows two retries, and only
        // while incorrect answers are held.
        return retryCounter != MAX_RETRY && (incorrectTestList != null && incorrectTestList.size() > 0);
    }

    public boolean testResultCanBeAdded() {
        // On the last permitted try a result is accepted even when the latest answer was wrong.
        return resultCanBeAdded || (retryCounter == MAX_RETRY);
    }

    private HashMap<Integer, Integer> getRepeatedTestStat() {
        return repeatedTestStat;
    }

    public boolean hasRepeatedTestsStat() {
        return getRepeatedTestStat() != null && getRepeatedTestStat().size() > 0;
    }

    private void addRepeatedTestStat(TestDTO testDTO) {
        if (repeatedTestStat == null) {
            // LinkedHashMap keeps test types in the order they first failed, and
            // convertRepeatedTestStatToList keeps that order.
            repeatedTestStat = new LinkedHashMap<>();
        }
        if (repeatedTestStat.containsKey(testDTO.getTestType())) {
            int testRepetition = repeatedTestStat.get(testDTO.getTestType());
            repeatedTestStat.put(testDTO.getTestType(), testRepetition + 1);
        } else {
            repeatedTestStat.put(testDTO.getTestType(), 1);
        }
    }

    public List<RepeatedTestDTO> convertRepeatedTestStatToList() {
        // Returns null rather than an empty list when nothing was recorded.
        if (getRepeatedTestStat() != null && getRepeatedTestStat().size() > 0) {
            ArrayList<RepeatedTestDTO> repeatedTestDTOArrayList = new ArrayList<>();
            Set<Map.Entry<Integer, Integer>> entries = repeatedTestStat.entrySet();
            for (Map.Entry<Integer, Integer> entry : entries) {
                repeatedTestDTOArrayList.add(new RepeatedTestDTO(entry.getKey(), entry.getValue()));
            }
            return repeatedTestDTOArrayList;
        } else {
            return null;
        }
    }
}
