/*
 * Names the seven weekdays. Gson maps each one to and from its lowercase English name, and each
 * carries a mutable selected flag that starts false. Enum constants are single shared instances,
 * so setSelected and setDayName change the value that every user of that constant sees for the
 * rest of the process.
 */
package com.application.xeropan.models.enums;

import com.google.gson.annotations.SerializedName;

public enum Day {
    @SerializedName("monday")
    MONDAY("monday", false),
    @SerializedName("tuesday")
    TUESDAY("tuesday", false),
    @SerializedName("wednesday")
    WEDNESDAY("wednesday", false),
    @SerializedName("thursday")
    THURSDAY("thursday", false),
    @SerializedName("friday")
    FRIDAY("friday", false),
    @SerializedName("saturday")
    SATURDAY("saturday", false),
    @SerializedName("sunday")
    SUNDAY("sunday", false);

    String dayName;
    boolean selected;

    Day(String dayName, boolean selected) {
        this.dayName = dayName;
        this.selected = selected;
    }

    public String getDayName() {
        return dayName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing dayName does not change the Gson mapping, which comes from the annotation and not
     * from this field.
     */
    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
