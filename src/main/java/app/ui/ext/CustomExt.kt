/*
 * Provides a delayed action bound to an activity's lifecycle and a time-based click throttle,
 * which setOnClickAction fixes at 500 ms.
 */
package app.ui.ext

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 通用扩展
 */

/**
 * 组件延迟任务
 */
fun ComponentActivity.launchDelayedAction(
    delayMillis: Long,
    action: () -> Unit
) {
    lifecycleScope.launch {
        delay(delayMillis)
        // lifecycleScope cancels on destroy; this also skips the action once finishing has begun.
        if (!isFinishing) {
            action()
        }
    }
}

/**
 * 设置线程安全的防抖点击监听
 * @param interval 防抖时间间隔（毫秒）
 * @param listener 点击事件监听器
 */
fun View.setThrottledClickListener(interval: Long, listener: (View) -> Unit) {
    val lock = Any()
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        synchronized(lock) {
            val currentTime = System.currentTimeMillis()
            val lastTime = lastClickTime
            // The first click always passes. Example with interval 500: taps at 1000, 1300 and
            // 1600 ms let through 1000, drop 1300, and let through 1600 because 600 >= 500.
            if (lastTime == null || currentTime - lastTime >= interval) {
                lastClickTime = currentTime
            } else {
                return@setOnClickListener
            }
        }
        listener(view)
    }
}

/**
 * 设置线程安全的防抖点击监听（简化版，固定500毫秒间隔）
 * @param block 点击事件处理块
 */
fun View.setOnClickAction(block: () -> Unit): View{
    setThrottledClickListener(500) { block() }
    return this
}
