/*
 * Holds a member's numeric uid and nickname, both non-null.
 */
package com.alsania.pavilion.bean

data class MemberModel(
    val uid: Int,
    val nickname: String
)
