/*
 * Pairs an expression with a Mode value of IMAGE, EXPRESSION or TRANSLATION. Both fields are
 * protected, so subclasses can read them directly, and the setters can swap either value.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.ExpressionDTO;

public class TestType12Model {
    protected ExpressionDTO expression;
    protected Mode mode;

    public TestType12Model(ExpressionDTO expression, Mode mode) {
        this.expression = expression;
        this.mode = mode;
    }

    public ExpressionDTO getExpression() {
        return expression;
    }

    public Mode getMode() {
        return mode;
    }

    public void setExpression(ExpressionDTO expression) {
        this.expression = expression;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        IMAGE, EXPRESSION, TRANSLATION;
    }
}
