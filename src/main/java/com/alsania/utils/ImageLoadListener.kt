/*
 * Callback contract reporting whether an image load failed or succeeded.
 */
package com.alsania.utils

/**
 * 图片加载监听
 */
interface ImageLoadListener {
    fun onLoadFail();

    fun onLoadSuccess()
}
