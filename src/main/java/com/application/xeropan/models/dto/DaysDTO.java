/*
 * Carries reminder settings both ways: built with the constructor for sending, and read through
 * the getters when received. The map is stored as given, not copied.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.Day;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The reminder days with whether each is on, the reminder time and the weekend reminder time.
 */
public class DaysDTO {

    @Expose
    @SerializedName("days")
    private Map<Day, Boolean> days;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("weekend_time")
    private String weekendTime;

    public DaysDTO(Map<Day, Boolean> days, String time, String weekendTime) {
        this.days = days;
        this.time = time;
        this.weekendTime = weekendTime;
    }

    public Map<Day, Boolean> getDays() {
        return days;
    }

    public String getTime() {
        return time;
    }

    public String getWeekendTime() {
        return weekendTime;
    }
}
