/*
 * Bundles an Int game list with mutable wand and rank lists, all defaulting to null.
 */
package com.alsania.domain

data class WishGiftList(
    val gameList: List<Int>? = null,
    val wandList: MutableList<WishListRankWandBean>? = null,
    val rankList: MutableList<WishListRankWandBean>? = null
)
