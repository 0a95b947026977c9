/*
 * Holds one task's completion flag, texts, icon, reward and count settings as an immutable value.
 */
package com.alsania.domain.fansclub

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FansClubTaskData(
    val finish: Boolean,
    val finishName: String,
    val finishDetails: String,
    val finishNum: Int,
    val id: Int,
    val remark: String,
    val rewardGift: Int,
    val subType: Int,
    val taskDetails: String,
    val taskIcon: String,
    val taskName: String,
    val taskReward: Int,
    val taskType: Int,
    val timesConfig: Int,
    val currentTimes: Int
): Serializable
