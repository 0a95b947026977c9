/*
 * Data holder with fixed id, name and icon, and a reassignable subGiftId.
 */
package com.alsania.domain

data class WishListRankWandBean(
    val id: Int,
    val name: String,
    val icon: String,
    var subGiftId: Int
)
