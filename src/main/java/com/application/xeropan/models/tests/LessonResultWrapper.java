/*
 * Carries a prebuilt string in a single field named data.
 */
package com.application.xeropan.models.tests;

public class LessonResultWrapper {
    private String data;

    public LessonResultWrapper(String data) {
        this.data = data;
    }
}
