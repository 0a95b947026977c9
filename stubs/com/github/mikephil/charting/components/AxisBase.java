// Stand-in for MPAndroidChart (not on Maven Central): an axis: labels, grid lines, range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Only stores the settings and computes no axis range; with no formatter set, label() prints 3.0
 * as "3" and 2.5 as "2.5".
 */
public abstract class AxisBase extends ComponentBase {
    public boolean drawLabels = true, drawGridLines = true, granularityEnabled;
    public float granularity = 1f;
    public Float axisMinimum;
    public ValueFormatter valueFormatter;

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value)
                : value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
