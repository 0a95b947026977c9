/*
 * Holds no data; reading applyCode throws NullPointerException every time.
 */
package com.alsania.cylara.control

// 占位用
class PlaceholderPkEvent {
    val applyCode: Int
        get() = throw NullPointerException()
}
