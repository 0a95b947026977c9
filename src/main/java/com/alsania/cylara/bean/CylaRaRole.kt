/*
 * Mutable role holding a sequence number, a name and an integer icon value.
 */
package com.alsania.cylara.bean

data class CylaRaRole(var seq: Int = 0, var name: String = "", var icon: Int = 0)
