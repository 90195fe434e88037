/*
 * Four learning goals, each mapped to one integer from 0 to 3 in declaration order and read
 * through getGoalValue.
 */
package com.application.xeropan.models.enums;

public enum Goal {
    SKIP(0),
    CARRIER(1),
    LANGUAGE_EXAM(2),
    TRAVELING(3);

    protected int goalValue;

    Goal(int goalValue) {
        this.goalValue = goalValue;
    }

    public int getGoalValue() {
        return goalValue;
    }

}
