/*
 * A receiver whose five methods do nothing, so every message routed to it is dropped.
 */
package com.opensource.svgaplayer.logger

/**
 * 默认空日志实现。
 */
class a : b {
    override fun a(tag: String, msg: String) = Unit
    override fun b(tag: String, msg: String) = Unit
    override fun c(tag: String, msg: String, error: Throwable) = Unit
    override fun d(tag: String, msg: String) = Unit
    override fun e(tag: String, msg: String) = Unit
}
