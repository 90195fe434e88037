/*
 * Receives reminder on/off changes and a signal that reminder binding has finished.
 */
package com.application.xeropan.interfaces;

public interface LearningReminderController {
    void reminderEnabled(boolean on);

    void reminderBindFinished();
}
