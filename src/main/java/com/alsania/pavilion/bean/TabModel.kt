/*
 * Immutable tab entry made of a display name and a numeric id.
 */
package com.alsania.pavilion.bean

data class TabModel(val tabName: String, val tabId: Long)
