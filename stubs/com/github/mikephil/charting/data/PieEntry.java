/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data), which Maven Central does
 * not serve: one slice value of a PieDataSet.
 */
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
