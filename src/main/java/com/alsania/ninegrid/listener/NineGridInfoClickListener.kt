package com.alsania.ninegrid.listener

import com.alsania.ninegrid.bean.NineGridLayoutItem

/**
 * Title: 邀请上麦的九宫格
 */
interface NineGridInfoClickListener {
    /**
     * 点击回调
     */
    fun clickFunction(bean: NineGridLayoutItem, type: Int)
}
