/*
 * Pairs a time value with a mutable selection flag that starts as false.
 */
package com.alsania.cylara.bean

data class CylaRaPkOutsideSelectTime(
    val time: Int = 0,
    var isSelected: Boolean = false
)
