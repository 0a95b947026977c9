/*
 * Turns seat records into gift-target entries holding avatar, tag label and uid. fromMicInfoBean
 * walks the seat list in order, labels the first seat as host and the rest by seat number, and
 * drops empty seats and the logged-in user.
 */
package com.alsania.cylara.bean

import com.alsania.utils.AppPreferences

data class CylaRaMicGiftBean(
    var avatar: String? = "",
    var tag: String? = "",
    var isSelected: Boolean = false,
    var uid: Long = 0,
) {
    companion object {

        fun from(info: CylaRaMicInfo?, micNumber: Int): CylaRaMicGiftBean? {
            // A userId below 1 counts as an empty seat; a seat's default userId is -1, so an
            // unfilled seat gives null.
            if (info == null || info.userId < 1) return null
            val result = CylaRaMicGiftBean()
            result.avatar = info.userAvatar
            result.tag = "$micNumber"
            result.uid = info.userId.toLong()
            return result
        }

        fun fromAnchor(info: CylaRaMicInfo?): CylaRaMicGiftBean? {
            if (info == null || info.userId < 1) return null
            val result = CylaRaMicGiftBean()
            result.avatar = info.userAvatar
            result.tag = "主持"
            result.uid = info.userId.toLong()
            return result
        }

        // The first seat is the host; the current user is left out
        fun fromMicInfoBean(micInfoBean: CylaRaMicInfos): MutableList<CylaRaMicGiftBean> {
            val result: MutableList<CylaRaMicGiftBean> = ArrayList()
            var index = 0
            var bean: CylaRaMicGiftBean?
            micInfoBean.seatList.forEach { info ->
                bean = if (index++ == 0) fromAnchor(info) else from(info, info.seatNum)
                if (bean != null && (bean?.uid != AppPreferences.getLoginInfo().userId.toLong()))
                    result.add(bean!!)
            }
            return result
        }

    }
}
