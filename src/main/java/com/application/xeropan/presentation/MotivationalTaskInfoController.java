/*
 * Takes no arguments, so a lambda or method reference can implement it.
 */
package com.application.xeropan.presentation;

/**
 * Called when the info button of a motivational task is tapped.
 */
public interface MotivationalTaskInfoController {
    void infoClicked();
}
