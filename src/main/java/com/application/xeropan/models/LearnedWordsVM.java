/*
 * Groups the evaluation counts and the expression list, all fixed at construction, plus a flag
 * that is set afterwards.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.ExpressionDTO;

import java.util.List;

/**
 * Learned-words block of the evaluation: active and passive expression counts, the vocabulary
 * level and the expressions met in the lesson.
 */
public class LearnedWordsVM {
    private int active;
    private int passive;
    private int vocabularyLevel;
    /**
     * Kept as the very reference passed in, and getExpressions returns that same list, so changes
     * made through either are seen by both.
     */
    private List<ExpressionDTO> expressions;
    /**
     * Defaults to false and is set afterwards through setSampleTestExpressions, not through the
     * constructor.
     */
    private boolean sampleTestExpressions;

    public LearnedWordsVM(int active, int passive, int vocabularyLevel, List<ExpressionDTO> expressions) {
        this.active = active;
        this.passive = passive;
        this.vocabularyLevel = vocabularyLevel;
        this.expressions = expressions;
    }

    public int getActive() {
        return active;
    }

    public List<ExpressionDTO> getExpressions() {
        return expressions;
    }

    public int getPassive() {
        return passive;
    }

    public boolean isSampleTestExpressions() {
        return sampleTestExpressions;
    }

    public void setSampleTestExpressions(boolean sampleTestExpressions) {
        this.sampleTestExpressions = sampleTestExpressions;
    }
}
