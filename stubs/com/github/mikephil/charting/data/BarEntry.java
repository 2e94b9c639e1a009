// Stand-in for MPAndroidChart (not served here): one bar, a stack of values.
package com.github.mikephil.charting.data;

public class BarEntry {
    public final float x;
    public final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this.x = x;
        this.yVals = yVals;
    }

    public float[] getYVals() {
        return yVals;
    }

    public float getY() {
        float sum = 0;
        for (float y : yVals) {
            sum += y;
        }
        return sum;
    }
}
