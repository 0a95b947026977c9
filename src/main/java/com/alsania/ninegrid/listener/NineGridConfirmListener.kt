package com.alsania.ninegrid.listener

/**
 * Description:弹窗点击回调
 */
interface NineGridConfirmListener {

    /**
    * 动作管理
    * @param action true确认按钮事件
    */
    fun confirmListener(action: Boolean)
}
