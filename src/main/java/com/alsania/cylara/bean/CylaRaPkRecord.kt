/*
 * Immutable record of an index, a room id, two scores and a winning group.
 */
package com.alsania.cylara.bean

data class CylaRaPkRecord(val index: Int, val roomId:Int,
                             val score0:Int, val score1:Int, val winGroup: Int) {
}
