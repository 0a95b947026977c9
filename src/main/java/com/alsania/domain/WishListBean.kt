/*
 * Holds a join count (default zero) and nullable rank and wish lists; only wishList can be
 * reassigned.
 */
package com.alsania.domain

data class WishListBean (
    val joinNum : Int = 0,
    val rankList : MutableList<WishListRank>? = null,
    var wishList : MutableList<WishListWish>? = null,
)
