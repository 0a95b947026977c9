/*
 * Mutable holder for one entry, mostly nullable text fields.
 */
package com.alsania.domain

class ProductData {
    var avatar: String? = null
    var nickName: String? = null
    var str1: String? = null
    var str2: String? = null
    var str3: String? = null
    var typeItem: Int = 0
    var roomId: String? = null
    var live: Int? = 0
    var maishi: String? = null
    var mijin: String? = null
    companion object {
        /**
         * Values for typeItem, whose default 0 equals TYPE_LIST.
         */
        val TYPE_LIST = 0
        val TYPE_LIST_ORDER_OPTION = 1
    }
}
