/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which Maven Central
 * does not serve: the chart's legend, switched on or off.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
