// Stand-in for MPAndroidChart (not served here): the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
