/*
 * Receives reminder toggles, weekend section toggles and a signal that time picker binding has
 * finished.
 */
package com.application.xeropan.interfaces;

public interface DayAndTimePickerController {
    void setReminderEnabled(boolean isEnabled);

    void timePickerBindFinished();

    void setWeekendSectionEnabled(boolean mEnabled);
}
