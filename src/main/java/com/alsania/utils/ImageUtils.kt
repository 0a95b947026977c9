/*
 * Wraps two display helpers: loading an image as a circle into an ImageView with a default
 * drawable, and shortening a nickname through Utils.getEllipsizedText.
 */
package com.alsania.utils

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.ui.ShowSelfApp
import com.renmezo.ImageLoader2

object ImageUtils {
    //加载显示图片
    fun loadBigImage(url: String?, imageView: ImageView) {
        ImageLoader2.showCircleImage(ShowSelfApp.getContext(), url, R.drawable.defalt_big_image, R.drawable.defalt_big_image, imageView)
    }

    //处理显示昵称，超出长度时省略显示
    fun ellipsizeNickName(nickName: String?): String {
        // 8 is the length limit passed on; how the text is cut and marked is decided inside Utils.
        return Utils.getEllipsizedText(nickName, 8)
    }
}
