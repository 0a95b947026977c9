/*
 * Serializable fans-club record whose one method derives a value from the seconds elapsed since
 * localTime.
 */
package com.alsania.domain.fansclub

import java.io.Serializable
import java.util.Date

data class FansClubDetail(
    val anchorid: Int,
    val createTime: Int,
    val credits: Int,
    val currentTime: Int,
    val expireTime: Long,
    val timesConfig: Int,
    val fansName: String,
    val hasFansGroup: Boolean,
    val remark: String,
    val number: Int,
    val roomid: Int,
    val uid: Int,
    var localTime: Long = 0,
) : Serializable {

    fun getRemainWatchTime() : Long{
        val watchTime = (Date().time - localTime) / 1000
        val lastTime = currentTime % 60
        val exToSec = lastTime.toLong()
        // currentTime 30 leaves 30 s to the next minute, so 100 s elapsed gives (100-30)/60+1 = 2
        // minutes.
        val surplusTime = if (watchTime < 60 - exToSec) 0L else (watchTime - (60 - exToSec)) / 60 + 1
        // Returns -1 unless minutes plus timesConfig exceed expireTime by 5 or more.
        if (surplusTime + timesConfig - expireTime < 5) {
            return -1
        }
        return expireTime - surplusTime
    }
}
