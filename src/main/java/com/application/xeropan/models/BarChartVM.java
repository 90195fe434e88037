/*
 * Keeps a fixed date label and a value that can change after construction; being Serializable,
 * Java serialization can write it.
 */
package com.application.xeropan.models;

import java.io.Serializable;

/**
 * One bar of the profile statistics chart: its date label and its value.
 */
public class BarChartVM implements Serializable {

    private String date;
    private int value;

    public BarChartVM(String date, int value) {
        this.date = date;
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    /**
     * This is the only setter: the date stays fixed for the bar's life, while the value can be
     * replaced.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
