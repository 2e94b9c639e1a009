// Stand-in for MPAndroidChart (not served here): the settings an axis or legend keeps; the stand-in
// chart does not act on them.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;
    public int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        // Kept raw; MPAndroidChart clamps it to 6–24 and converts dp to pixels.
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
