/*
 * A single method with no arguments, so it can be given as a lambda.
 */
package com.application.xeropan.presentation;

/**
 * Called when the checker's down animation has finished.
 */
public interface OnDownAnimFinishListener {
    void onDownAnimFinish();
}
