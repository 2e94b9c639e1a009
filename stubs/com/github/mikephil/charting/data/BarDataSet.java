// Stand-in for MPAndroidChart (not served here): bar entries with their colours and value labels.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public float valueTextSize = 9f;
    public int valueTextColor = Color.BLACK;
    public ValueFormatter valueFormatter = new ValueFormatter() {};
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public String[] stackLabels = {};
    public float barBorderWidth;
    public int[] colors = {Color.GRAY};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setValueTextSize(float size) {
        // Stored as given, unlike MPAndroidChart, which converts it from dp to pixels here; this
        // stub's chart applies the display's scaled density when drawing instead.
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // A null formatter is stored here; MPAndroidChart ignores null and keeps the old one.
        valueFormatter = formatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }
}
