/*
 * Pairs a diamond count with an hour value as plain data.
 */
package com.alsania.domain

data class Entity(
    val diamond: Long,
    val hour: Int,
)
