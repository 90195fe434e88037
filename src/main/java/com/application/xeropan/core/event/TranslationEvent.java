/*
 * Pairs an expression with its translated form in one immutable event, so a single post delivers
 * both values to any handler typed on Event.
 */
package com.application.xeropan.core.event;

/**
 * Carries an expression together with its translation once the translation has arrived.
 */
public class TranslationEvent extends Event {

    private String expression;
    private String translatedExpression;

    /**
     * Both strings are stored exactly as given; null is not checked.
     */
    public TranslationEvent(String expression, String translatedExpression) {
        this.expression = expression;
        this.translatedExpression = translatedExpression;
    }

    public String getExpression() {
        return expression;
    }

    public String getTranslatedExpression() {
        return translatedExpression;
    }
}
