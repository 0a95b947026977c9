/*
 * Gift id, price, descriptions, count, expiry and display fields; giftDescr, descr and num have no
 * defaults, so callers must pass them.
 */
package com.alsania.domain

data class SendTogetherData(
    var giftId: Int = 0,
    var giftPrice: Int = 0,
    val giftDescr: String,
    var descr: String,
    var num: Int,
    var expiredTime: Long = 0,
    var tipsDescr: String? = "",
    val stage: Int = 0,
    var show: Int = 0,
)
