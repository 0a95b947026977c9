package com.alsania.ninegrid.listener

/**
 * Description:申请上麦回调
 */
interface NineGridApplyListener {

    /**
    * 点击申请上麦回调
    */
    fun applyLinkMic(applId: Int)
}
