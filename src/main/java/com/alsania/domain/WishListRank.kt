/*
 * One rank entry; all three fields have defaults, so it can be built with no arguments.
 */
package com.alsania.domain

data class WishListRank (
    val avatar : String = "",
    val id : Int = 0,
    val uid : Int = 0
)
