/*
 * Pairs a day with a time value as a plain Serializable holder. It is not a DTO subclass and has
 * only the two-argument constructor.
 */
package com.application.xeropan.models.dto;

import java.io.Serializable;
import java.util.Date;

public class TimeInApp implements Serializable {
    private Date day;
    private long time;

    /**
     * Keeps the given Date reference as is, so changing that Date later also changes this object's
     * day.
     */
    public TimeInApp(Date day, long time) {
        this.day = day;
        this.time = time;
    }

    public Date getDay() {
        return day;
    }

    public long getTime() {
        return time;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
