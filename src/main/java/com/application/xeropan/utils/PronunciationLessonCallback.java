/*
 * Receives partial strings and a final result string for an expression.
 */
package com.application.xeropan.utils;

public interface PronunciationLessonCallback {
    void onExpressionPartials(String partials);

    void onExpressionResult(String result);
}
