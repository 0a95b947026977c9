/*
 * Stores and reads an integer under a fixed SPUtils key, returning -1 when unset, and decides
 * whether a JSON string holds an empty array.
 */
package com.alsania.ninegrid.utils

import com.blankj.utilcode.util.SPUtils

import org.json.JSONArray

object NineGridUtils {
    fun saveNineGridPreRoomId(roomId: Int) {
        SPUtils.getInstance().put("nineGrid_preRoomId", roomId)
    }

    fun getNineGridPreRoomId(): Int {
        return SPUtils.getInstance().getInt("nineGrid_preRoomId", -1)
    }

    fun isJsonArrayEmpty(jsonStr: String): Boolean {
        return try {
            val jsonArray = JSONArray(jsonStr)
            // "[{}]" also counts as empty, and input that fails to parse returns true.
            jsonArray.length() == 0 ||
                    jsonArray.length() == 1 && jsonArray.optJSONObject(0).length() == 0
        } catch (e: Exception) {
            true
        }
    }
}
