// Stand-in for MPAndroidChart (not on Maven Central): turns axis values into labels.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
