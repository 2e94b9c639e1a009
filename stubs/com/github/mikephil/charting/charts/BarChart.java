// Stand-in for MPAndroidChart (not served here): a plain view that draws each entry as a stacked
// bar in its data set's colours, labelled through the value formatter. The settings are kept, not
// acted on; no touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    public Description description = new Description();
    public String noDataText = "";
    public boolean touchEnabled = true;
    public boolean dragEnabled = true;
    public boolean scaleEnabled = true;
    public final Legend legend = new Legend();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public final XAxis xAxis = new XAxis();
    public BarData data;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * These gesture flags are only stored here; MPAndroidChart uses them to allow or block touch,
     * drag and zoom.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing and leaves noDataText unused, unlike
        // MPAndroidChart, which draws that text in the empty chart.
        if (data == null) {
            return;
        }
        float max = 0;
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
            count = Math.max(count, set.getEntryCount());
        }
        if (count == 0 || max <= 0) {
            return;
        }
        // Only bars and value labels are drawn here; MPAndroidChart also draws the axes, legend
        // and description when they are enabled.
        float slot = getWidth() / (float) count;
        for (IBarDataSet set : data.getDataSets()) {
            float textSize = set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
            float scale = (getHeight() - 2 * textSize) / max;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = slot * i + slot / 4;
                float right = slot * (i + 1) - slot / 4;
                float bottom = getHeight();
                float[] stack = entry.getYVals();
                for (int s = 0; s < stack.length; s++) {
                    float top = bottom - stack[s] * scale;
                    paint.setColor(set.getColor(s));
                    canvas.drawRect(left, top, right, bottom, paint);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(textSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(stack[s]),
                            (left + right) / 2, Math.max(textSize, top + textSize), paint);
                    bottom = top;
                }
            }
        }
    }
}
