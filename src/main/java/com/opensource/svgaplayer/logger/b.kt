/*
 * A log receiver contract with five methods. Only c also takes a Throwable.
 */
package com.opensource.svgaplayer.logger

/**
 * 外部可实现的日志接收器。
 */
interface b {
    fun a(tag: String, msg: String)

    fun b(tag: String, msg: String)

    /**
     * 附带异常信息的日志。
     */
    fun c(tag: String, msg: String, error: Throwable)

    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
