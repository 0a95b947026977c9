/*
 * Describes one date range by Int bounds and display strings, flagged by whether it is current.
 */
package com.alsania.domain

data class Period(val current: Boolean, val dtEnd: Int, val dtStart: Int, val endDateStr: String, val startDateStr: String)
