/*
 * One reward bound to a levelId; descr may be null and defaults to empty.
 */
package com.alsania.domain.fansclub

data class FansClubPrivilegeReward(
    val levelId: Int,
    val name: String,
    val descr: String? = "",
    val icon: String
)
