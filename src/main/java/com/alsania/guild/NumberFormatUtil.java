package com.alsania.guild;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number forms of the guild dashboard: diamond amounts ("12.3万" from ten thousand up), one-decimal
 * figures, and mic time given in seconds as hours ("1.5h").
 */
public class NumberFormatUtil {

    public static String formatDecimal(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** "12345" gives "1.23万", "999" stays "999"; text that is no number is shown as it is. */
    public static String formatAmount(String amount) {
        BigDecimal v;
        try {
            v = new BigDecimal(amount.trim());
        } catch (RuntimeException e) {
            return amount == null ? "" : amount;
        }
        if (v.abs().compareTo(BigDecimal.valueOf(10000)) >= 0) {
            return new DecimalFormat("0.##").format(v.divide(BigDecimal.valueOf(10000))) + "万";
        }
        return new DecimalFormat("0.##").format(v);
    }

    public static String formatNumber(String amount) {
        return formatAmount(amount);
    }

    public static String formatText(String amount) {
        return formatAmount(amount);
    }

    public static String formatWorkload(Number seconds) {
        return formatDecimal(seconds == null ? 0 : seconds.doubleValue() / 3600.0) + "h";
    }

    public static String format(Number seconds) {
        return formatWorkload(seconds);
    }
}
