/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting.listener),
 * which Maven Central does not serve. The app only clears it (passes null), so it declares no callback.
 */
package com.github.mikephil.charting.listener;

public interface OnChartValueSelectedListener {
}
