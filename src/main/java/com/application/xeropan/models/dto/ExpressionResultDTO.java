/*
 * Accumulates the ids of expressions marked as successes or failures in two plain lists. size
 * reports how many results were recorded in total.
 */
package com.application.xeropan.models.dto;

import java.util.ArrayList;
import java.util.List;

public class ExpressionResultDTO {
    
    
    /**
     * Package-private, and the setters replace whole lists, so both must stay non-null for the add
     * and size methods to work.
     */
    List<Integer> success = new ArrayList<>();
    List<Integer> failure = new ArrayList<>();

    public void addFailureExpression(int id) {
        failure.add(id);
    }

    public void addSuccessExpression(int id) {
        success.add(id);
    }

    public List<Integer> getFailureExpression() {
        return failure;
    }

    public List<Integer> getSuccessExpression() {
        return success;
    }

    public void setFailureExpression(List<Integer> failure) {
        this.failure = failure;
    }

    public void setSuccessExpression(List<Integer> success) {
        this.success = success;
    }

    /**
     * Adds the two list sizes and counts duplicates each time they appear: 3 successes plus 2
     * failures gives 5.
     */
    public int size() {
        return success.size() + failure.size();
    }

    public int successExpressionSize() {
        return success.size();
    }

}
