/*
 * Holds a singleRoomPk flag, false by default, and a nullable InterRoomPk.
 */
package com.alsania.cylara.bean

data class CylaRaPkStatusBean(
    val singleRoomPk: Boolean = false,
    val interRoomPk: InterRoomPk? = null
)
