/*
 * Formats an expression and its translation as "expression - translation"; the TestDTO overload
 * reads both from the test's expression object.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.tests.TestDTO;

public class CorrectionPopUpHelper {
    public static String buildCorrectAnswerWithTranlation(TestDTO testDTO) {
        return testDTO.getExpression().getExpression() + " - " + testDTO.getExpression().getTranslatedExpression();
    }

    public static String buildCorrectAnswerWithTranlation(String expression, String translatedExpression) {
        return expression + " - " + translatedExpression;
    }
}
