/*
 * Holds the switch and the receiver that c reads. The switch starts false, so nothing is forwarded
 * until it changes.
 */
package com.opensource.svgaplayer.logger

/**
 * 日志落点持有者，保存当前可用的日志接收器。
 */
object d_2 {
    /**
     * 保存当前日志开关。
     */
    private var b: Boolean = false

    /**
     * 保存当前生效的日志接收器。
     */
    private var a: b? = com.opensource.svgaplayer.m.g.a()

    fun a(): b? = a

    fun b(): Boolean = b
}
