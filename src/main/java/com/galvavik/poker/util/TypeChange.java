package com.galvavik.poker.util;

/**
 * Conversions of the values read from openfire.properties.
 */
public class TypeChange {
    /** The port text as an int; text that is no number throws NumberFormatException. */
    public static int stringTolnt(String value) {
        return Integer.parseInt(value);
    }
}
