/*
 * Wraps the list of privilege rewards in one immutable value.
 */
package com.alsania.domain.fansclub

data class FansClubPrivilege(
    val rewards: List<FansClubPrivilegeReward>
)
