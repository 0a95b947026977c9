/*
 * Reports an off-link action with its id, self flag and grid item.
 */
package com.alsania.ninegrid.listener

import com.alsania.ninegrid.bean.NineGridLayoutItem

/**
 * describe:下麦弹窗回调
 */
interface NineGridUserOffLinkListener {
    fun offLink(crId: Int, isContainSelf: Boolean, nineGridLayoutItem: NineGridLayoutItem)
}
