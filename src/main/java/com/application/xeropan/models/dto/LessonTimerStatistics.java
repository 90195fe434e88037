/*
 * Holds three long values read from timer_end_date, timer_end_countdown and timer_available_time,
 * each 0 if its key is missing. They are stored exactly as given, with no conversion, so their
 * units are whatever the JSON supplies.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LessonTimerStatistics extends DTO {
    @SerializedName("timer_end_date")
    protected long endDate;
    @SerializedName("timer_end_countdown")
    protected long countDown;
    @SerializedName("timer_available_time")
    protected long availableTime;

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public long getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }
}
