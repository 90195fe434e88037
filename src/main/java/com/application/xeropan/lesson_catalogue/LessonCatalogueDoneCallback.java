/*
 * Reports that a lesson opened from the catalogue was closed, with an integer status.
 */
package com.application.xeropan.lesson_catalogue;

public interface LessonCatalogueDoneCallback {

    void lessonClosed(int status);

}
