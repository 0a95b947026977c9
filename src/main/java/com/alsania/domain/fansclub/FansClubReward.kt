/*
 * Name, optional description and icon of a reward; unlike the privilege reward it has no levelId.
 */
package com.alsania.domain.fansclub

data class FansClubReward(
    val name: String,
    val descr: String? = "",
    val icon: String
)
