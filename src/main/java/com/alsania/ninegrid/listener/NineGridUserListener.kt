package com.alsania.ninegrid.listener

import com.alsania.ninegrid.bean.NineGridLayoutItem

/**
 * Title: 点击进入我的家或者修改描述回调
 */
interface NineGridUserListener {
    /**
     * 点击回调
     */
    fun clickFunction(type: Int)

    /**
     * 状态变化回调
     * @param type 0:送给所有人 1：所有人不送
     * @param bean NineGridLayoutItem
     */
    fun checkListener(type: Int, isCheck: Boolean, bean: NineGridLayoutItem)
}
