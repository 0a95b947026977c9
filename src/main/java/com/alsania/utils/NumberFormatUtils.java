package com.alsania.utils;

/**
 * Short display forms of names and counts for lists: names cut with "...", counts as "1.2万".
 */
public class NumberFormatUtils {

    /** The first max characters and "..." when the text is longer; null stays null. */
    public static String ellipsize(String text, int max) {
        return text == null ? null : Utils.truncate(text, max);
    }

    public static String truncate(String text, int max) {
        return ellipsize(text, max);
    }

    /** The count in short form ("1.2万"), or empty when there is none. */
    public static String formatNumber(Number n, String empty) {
        return n == null ? empty : Utils.formatNumber(n.longValue());
    }

    public static String getCount(Number n, String empty) {
        return formatNumber(n, empty);
    }
}
