// Stand-in for MPAndroidChart (not on Maven Central): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public boolean drawZeroLine;

    public void setDrawZeroLine(boolean draw) {
        drawZeroLine = draw;
    }
}
