/*
 * Wraps a nullable list of PkRoomDetail entities, so callers must check for null.
 */
package com.alsania.cylara.bean

data class CylaRaOutsideSearchBean(
    val entities: List<PkRoomDetail>?
)
