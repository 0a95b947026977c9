// Stand-in for MPAndroidChart (not on Maven Central): number formatting.
package com.github.mikephil.charting.utils;

import java.text.NumberFormat;

public class Utils {
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(separateThousands);
        format.setMaximumFractionDigits(digitCount);
        format.setMinimumFractionDigits(digitCount);
        return format.format(number);
    }
}
