/*
 * Callback interface that receives a pronunciation check's verdict and the recognised text.
 */
package com.application.xeropan.utils;

public interface PronunciationLessonManager {
    void onResult(boolean isPronunciationCorrect, String recognisedText);
}
