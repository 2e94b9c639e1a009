/*
 * A static holder for a DateFormat that stays null until initialize runs.
 */
package com.galralia.myperiod;

import android.content.Context;

import java.text.DateFormat;

/**
 * Holds the date format that the dashboard, history, notes and calendar show dates with.
 */
public class MyApplication {
    public static DateFormat dateFormat;

    /**
     * The format is taken from the context at call time and kept, so later changes reach it only
     * through another call.
     */
    public static void initialize(Context context) {
        // The device's long date format, e.g. "March 3, 2026".
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
    }
}
