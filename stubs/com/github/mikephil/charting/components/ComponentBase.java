/*
 * Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components), which Maven
 * Central does not serve: whether a chart component is drawn.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
