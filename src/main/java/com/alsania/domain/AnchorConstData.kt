/*
 * Shared constants: the codes for sort direction and the string keys that name columns.
 */
package com.alsania.domain

/**
 * @Description 常量
 */

class AnchorConstData {
    companion object {
        const val COLUMNS_SORT_TYPE_UP = 0
        const val COLUMNS_SORT_TYPE_DOWN = 1
        /**
         * 9999 differs from both direction codes, so a check against 0 or 1 never matches the
         * default.
         */
        const val COLUMNS_SORT_TYPE_DEFAULT = 9999


        /**
         * Match on the string value, such as "workload", not on the constant's name.
         */
        const val COLUMNS_MAISHI = "workload"
        const val COLUMNS_MIJIN = "diamond"
        const val COLUMNS_ANCHOR_OFF_SHOW_NUM = "offShowDayNum"
        const val COLUMNS_ANCHOR_VALID_DAYS = "useDay"
        const val COLUMNS_ANCHOR_LEVEL = "grade"
        const val COLUMNS_ANCHOR_GAME_MIJIN = "gameDiamond"
        const val COLUMNS_ANCHOR_GAME_PLAYERS = "gameUserNum"
        const val COLUMNS_ANCHOR_CYCLE = "cycle"
        const val COLUMNS_ANCHOR_LAST_SHOW = "lastShowDateStr"
        const val COLUMNS_ANCHOR_FIRST_SHOW = "firstShowDateStr"
    }
}
