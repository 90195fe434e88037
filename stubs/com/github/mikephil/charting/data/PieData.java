/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), which Maven Central does
 * not serve: holds the one PieDataSet of a PieChart and whether its values are drawn as text.
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
