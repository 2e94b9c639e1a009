// Stand-in for MPAndroidChart (not served here): the x axis's settings, kept only.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
