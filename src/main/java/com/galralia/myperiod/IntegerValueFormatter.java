/*
 * A chart value formatter that appends a fixed word to each value.
 */
package com.galralia.myperiod;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Chart values as whole numbers followed by a word, e.g. 28 with "days" gives "28 days".
 */
public class IntegerValueFormatter extends ValueFormatter {
    public final String suffix;

    public IntegerValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 27.9 shows as "27 days" and -0.5 as "0 days".
        return (int) value + " " + suffix;
    }
}
