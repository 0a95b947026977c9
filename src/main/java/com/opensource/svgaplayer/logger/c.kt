/*
 * Forwards each log call to the receiver held by d_2. Calls are dropped when d_2.b() is false or
 * no receiver is set.
 */
package com.opensource.svgaplayer.logger

/**
 * SVGA 日志主入口。
 *
 * 日志开关打开时统一转发到 [d_2] 保存的 [b]。
 */
object c {

    fun a(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.a(tag, msg)
    }

    /**
     * The mapping crosses here: b forwards to the receiver's e, and e forwards to its b.
     */
    fun b(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.e(tag, msg)
    }

    fun c(tag: String, msg: String, error: Throwable) {
        if (!d_2.b()) return
        d_2.a()?.c(tag, msg, error)
    }

    fun d(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.b(tag, msg)
    }
}
