/*
 * Turns a count into image views: an "x" sign followed by digit drawables, with counts above 9999
 * shown as 9999+. Each getNumImages call first recycles the views from the previous call through
 * ImageViewPool, clears the shared list, and then builds it again. The returned list is that
 * internal list, so it is only valid until the next call.
 */
package com.alsania.sendtogether

import android.content.Context
import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.view.combo.text.ImageViewPool

/**
 * Title: 数字准备
 */
class SendTogetherNumManager(val context: Context) {
    private var num = 0
    private val numImages = mutableListOf<ImageViewPool>()

    /**
     * Digits are taken least significant first and then reversed; for example, 305 gives 5,0,3,
     * which reverses to 3,0,5 and becomes x305. A value of 0 or below adds no digits, so the
     * result is only "x". A value above 9999, such as 12000, gives x9999+.
     */
    private fun setCountNum(): List<ImageView> {
        if (num < 10) {
            var numTemp = num
            while (numTemp > 0) {
                val numTemp0 = numTemp % 10
                // For a count that is not negative, the digit is already 0–9, so this modulo
                // leaves the index unchanged.
                val i = numTemp0 % countArray.size
                val view = ImageViewPool.obtain(context).also {
                    it.setImageResource(countArray[i])
                }
                numImages.add(view)
                numTemp /= 10
            }
            numImages.reverse()
        } else if (num <= 9999) {
            var numTemp = num
            while (numTemp > 0) {
                val numTemp0 = numTemp % 10
                val i = numTemp0 % countArray.size
                val view = ImageViewPool.obtain(context).also {
                    it.setImageResource(countArray[i])
                }
                numImages.add(view)
                numTemp /= 10
            }
            numImages.reverse()
        } else {
            for (i in 0..3) {
                val view = ImageViewPool.obtain(context).also {
                    it.setImageResource(R.drawable.ic_send_together_num9)
                }
                numImages.add(view)
            }
            val view = ImageViewPool.obtain(context).also {
                it.setImageResource(R.drawable.ic_send_together_num_add)
            }
            numImages.add(view)
        }
        // x
        val view = ImageViewPool.obtain(context).also {
            it.setImageResource(R.drawable.ic_send_together_numx)
        }
        numImages.add(0, view)
        return numImages
    }

    /**
     * Index i holds the drawable for digit i. The array is set during construction, so it is ready
     * before any getNumImages call.
     */
    private val countArray = intArrayOf(
        R.drawable.ic_send_together_num0,
        R.drawable.ic_send_together_num1,
        R.drawable.ic_send_together_num2,
        R.drawable.ic_send_together_num3,
        R.drawable.ic_send_together_num4,
        R.drawable.ic_send_together_num5,
        R.drawable.ic_send_together_num6,
        R.drawable.ic_send_together_num7,
        R.drawable.ic_send_together_num8,
        R.drawable.ic_send_together_num9
    )

    fun getNumImages(num: Int): List<ImageView> {
        this.num = num
        numImages.forEach {
            it.recycle()
        }
        numImages.clear()
        return setCountNum()
    }
}
