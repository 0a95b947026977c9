/*
 * Holds a room id, a total value and a seat list, parsed from JSON through GsonUtils. The
 * companion object also builds a fixed default layout.
 */
package com.alsania.cylara.bean

import com.blankj.utilcode.util.GsonUtils

data class CylaRaMicInfos(
    var roomId: Int = 0,
    val totalValue: Int = 0,
    var seatList: List<CylaRaMicInfo> = arrayListOf()
) {
    companion object {
        /**
         * Any exception thrown while parsing is printed and turned into null, so callers must
         * handle a null result.
         */
        fun from(json: String?): CylaRaMicInfos? {
            return try {
                GsonUtils.fromJson(json, CylaRaMicInfos::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Returns nine seats: seat 0 is built directly with CylaRaMicInfo(0, 0), and seats 1 to 8
         * come from getSeatDefault. roomId and totalValue stay 0.
         */
        fun getDefault(): CylaRaMicInfos {
            return CylaRaMicInfos(
                seatList = listOf(
                    CylaRaMicInfo(0, 0),
                    CylaRaMicInfo.getSeatDefault(1),
                    CylaRaMicInfo.getSeatDefault(2),
                    CylaRaMicInfo.getSeatDefault(3),
                    CylaRaMicInfo.getSeatDefault(4),
                    CylaRaMicInfo.getSeatDefault(5),
                    CylaRaMicInfo.getSeatDefault(6),
                    CylaRaMicInfo.getSeatDefault(7),
                    CylaRaMicInfo.getSeatDefault(8)
                )
            )
        }
    }
}
