/*
 * Carries one fans-club ranking page: banners, fan entries, tasks, the oneself entry and the fan
 * counts.
 */
package com.alsania.domain.fansclub

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization fails unless FansClubBanner and FansInfo are also Serializable.
 */
@Keep
data class FansClubRankInfo(
    val bannerList:ArrayList<FansClubBanner>? = null,
    val fansList: ArrayList<FansInfo>? = null,
    val taskDataList:ArrayList<FansClubTaskData>? = null,
    val fansName: String,
    val fansNum: Int,
    val hasNext: Int,
    val newLastWeek: Int,
    val newThisWeek: Int,
    val oneself: FansInfo? = null
):Serializable
