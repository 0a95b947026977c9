/*
 * Holds a uid, roomId and seatNum; CylaRaInfo references it nullably.
 */
package com.alsania.domain

data class CylaRaSeat(
    val uid: Int,
    val roomId: Int,
    val seatNum: Int,
)
