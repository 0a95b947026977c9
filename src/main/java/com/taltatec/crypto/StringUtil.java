/*
 * Null-or-empty string checks; isNullOrEmpty runs the same test, and whitespace counts as
 * non-empty.
 */
package com.taltatec.crypto;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }
}
