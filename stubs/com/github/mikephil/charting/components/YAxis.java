// Stand-in for MPAndroidChart (not served here): a y axis's settings, kept only.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT }

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public int labelCount = 6;
    public boolean forceLabels;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setLabelCount(int count, boolean force) {
        // Not clamped, unlike MPAndroidChart, which keeps the count within 2 to 25.
        labelCount = count;
        forceLabels = force;
    }
}
