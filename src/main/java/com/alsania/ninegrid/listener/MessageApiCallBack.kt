package com.alsania.ninegrid.listener

import com.taltatec.net.BaseResponse

/**
 * describe: 消息请求回掉
 */
interface MessageApiCallBack {
    /**
     * 消息返回回调
     * @param messageModel 返回实体
     */
    fun onSuccess(messageModel: BaseResponse?, code: Int, message: String)
}
