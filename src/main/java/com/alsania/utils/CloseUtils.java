/*
 * Null-tolerant helpers that close a cursor only while it is still open and clear a list only when
 * one is given.
 */
package com.alsania.utils;

import android.database.Cursor;

import java.util.List;

public class CloseUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void clearList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }
}
