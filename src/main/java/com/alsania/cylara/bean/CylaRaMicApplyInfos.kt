/*
 * Wraps the apply-button status and the list of seat applications, and builds the pair from a JSON
 * string.
 */
package com.alsania.cylara.bean

import com.blankj.utilcode.util.GsonUtils

//麦位信息列表
data class CylaRaMicApplyInfos(
    var applyBtnStatus: Int = 0,
    var applyList: MutableList<CylaRaMicApplyInfo> = arrayListOf<CylaRaMicApplyInfo>()
) {
    companion object {

        fun from(s: String?): CylaRaMicApplyInfos? {
            if (s == null) return null
            var cylaRaMicApplyInfos: CylaRaMicApplyInfos? = null
            try {
                // Any parse exception is printed and swallowed, so callers get null for bad JSON
                // as well as for null input.
                cylaRaMicApplyInfos = GsonUtils.fromJson(s, CylaRaMicApplyInfos::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return cylaRaMicApplyInfos
        }
    }
}
