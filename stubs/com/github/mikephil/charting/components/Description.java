/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which Maven
 * Central does not serve: the chart's description, switched on or off.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
