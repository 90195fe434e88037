/*
 * Three groups of expressions, each with a lowercase string key returned by getKey;
 * ExpressionLearnerTab links each of its tabs to one of them.
 */
package com.application.xeropan.models.enums;

public enum ExpressionGroup {
    ACTIVE("active"), PASSIVE("passive"), UNKNOWN("unknown");

    private String key;

    ExpressionGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
