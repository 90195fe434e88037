/*
 * Receives the time value of a clicked time picker number.
 */
package com.application.xeropan.interfaces;

public interface TimePickerNumberController {
    void itemClicked(int time);
}
