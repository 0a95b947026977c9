package com.alsania.utils;

/**
 * Profile option data shared by the registration and profile screens. location is the user's
 * place as sent with the registration; empty until one is known.
 */
public class OptionDataUtils {
    public static String location = "";
}
