/*
 * Serializable banner record with display times, index, status, type, and full and half URLs.
 */
package com.alsania.domain.fansclub

import java.io.Serializable

data class FansClubBanner(
    val dateline: Int,
    val describe: String,
    val endTime: Int,
    val halfUrl: String,
    val index: Int,
    val startTime:Int,
    val status: Int,
    val type: Int,
    val url: String
) : Serializable
