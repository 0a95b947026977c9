package com.alsania.ninegrid.listener

/**
 * Description:退出九宫格弹框列表回调
 */
interface NineGridExitListener {

    /**
    * 退出动作管理
    * @param type 0:退出房间 1：取消
    */
    fun exitListener(type: Int)
}
