package com.alsania.utils;

/**
 * Formats user-written text (signatures, greetings, chat notes) for display in a TextView.
 * Null reads as an empty text.
 */
public class TextFormatter {
    private static final TextFormatter INSTANCE = new TextFormatter();

    private TextFormatter() {
    }

    public static TextFormatter getInstance() {
        return INSTANCE;
    }

    public CharSequence format(String text) {
        return text == null ? "" : text;
    }
}
