/*
 * True only for null or zero-length strings; whitespace counts as content.
 */
package live.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }
}
