/*
 * Turns a combo count into an ordered list of ImageViews, one digit drawable per decimal place
 * followed by a trailing hit image. Callers go through update, which stores the value, empties the
 * shared imageViews list and has buildViews refill it with views from ImageViewPool. Counts below
 * 10 use the normal drawables, counts from 10 through 9999 use the red ones, and larger counts
 * show a capped red 9999+ sequence.
 */
package com.alsania.view.combo.text

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.elbedex.ui.R

/**
 *数字拼接 目前比较难拓展
 */
class ComboDigitViews(val context: Context) {

    /**
     * Read only by buildViews, so update sets it before building.
     */
    private var comboValue = 0

    // 普通连击数字
    @DrawableRes
    private val normalDigitRes = intArrayOf(
        R.drawable.combo_num0,
        R.drawable.combo_num1,
        R.drawable.combo_num2,
        R.drawable.combo_num3,
        R.drawable.combo_num4,
        R.drawable.combo_num5,
        R.drawable.combo_num6,
        R.drawable.combo_num7,
        R.drawable.combo_num8,
        R.drawable.combo_num9
    )

    // 爆裂连击数字
    @DrawableRes
    private val redDigitRes = intArrayOf(
        R.drawable.combo_num0_red,
        R.drawable.combo_num1_red,
        R.drawable.combo_num2_red,
        R.drawable.combo_num3_red,
        R.drawable.combo_num4_red,
        R.drawable.combo_num5_red,
        R.drawable.combo_num6_red,
        R.drawable.combo_num7_red,
        R.drawable.combo_num8_red,
        R.drawable.combo_num9_red
    )

    /**
     * Every update call returns this same list object, so a caller that keeps it will see it
     * cleared and refilled on the next update.
     */
    private val imageViews = mutableListOf<ImageView>()


    private fun buildViews(): List<ImageView> {
        var tempValue = comboValue
        if (comboValue < 10) {   //绘制普通连击数字
            val imageView = ImageViewPool.obtain(context)
            imageView.setImageResource(R.drawable.combo_hit)
            // Digits come out lowest first; a value of 0 or below skips the loop entirely, leaving
            // only the hit image in the list.
            while (tempValue > 0) {
                val index = (tempValue % 10) % normalDigitRes.size // 获得每一位值
                val digitView = ImageViewPool.obtain(context)
                digitView.setImageResource(normalDigitRes[index])
                imageViews.add(digitView)
                tempValue /= 10
            }
            imageViews.reverse()    //数字添加完成，将图片位置翻转（因获取数字值的时候倒序排列的）
            imageViews.add(imageView)   //在尾部添加 hit
        } else if (comboValue <= 9999) {    //绘制爆裂连击数字
            val imageView = ImageViewPool.obtain(context)
            imageView.setImageResource(R.drawable.combo_hit_red)
            // For 305 the loop adds 5, 0, 3, and the reverse below restores the reading order 3,
            // 0, 5.
            while (tempValue > 0) {
                val index = (tempValue % 10) % redDigitRes.size // 获得每一位值
                val digitView = ImageViewPool.obtain(context)
                digitView.setImageResource(redDigitRes[index])
                imageViews.add(digitView)
                tempValue /= 10
            }
            imageViews.reverse()    //数字添加完成，将图片位置翻转（因获取数字值的时候倒序排列的）
            imageViews.add(imageView)   //在尾部添加 hit
        } else {     //绘制爆裂连击数字 + 号
            // Values above 9999 are not split into digits: four red 9s, then plus and hit, six
            // images in all.
            repeat(4) {
                val imageView = ImageViewPool.obtain(context)
                imageView.setImageResource(R.drawable.combo_num9_red)
                imageViews.add(imageView)
            }
            //'+'
            val imageViewAdd = ImageViewPool.obtain(context)
            imageViewAdd.setImageResource(R.drawable.combo_num_add_red)
            imageViews.add(imageViewAdd)
            //'hit'
            val imageViewHit = ImageViewPool.obtain(context)
            imageViewHit.setImageResource(R.drawable.combo_hit_red)
            imageViews.add(imageViewHit)
        }
        return imageViews
    }


    fun update(value: Int): List<ImageView> {
        this.comboValue = value
        imageViews.clear()
        return buildViews()
    }
}
