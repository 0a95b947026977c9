/*
 * Turns a hit count into an ordered list of ImageViews, one per digit image followed by a hit
 * label, for a combo display. setViewData stores the count, empties the shared list and calls
 * setCountNum. setCountNum picks one of three styles by range: normal digits below 10, red digits
 * from 10 to 9999, and a fixed red "9999+" above that. The returned list is the manager's own
 * field, so each setViewData call also clears the list an earlier caller received.
 */
package com.alsania.view.combo.text

import android.content.Context
import android.widget.ImageView

import com.elbedex.ui.R

/**
 * Description:组装点击数字的处理类
 */
class HitNumTextManager {
    constructor(context: Context) {
        this.context = context
    }

    var context: Context
    /**
     * Count rendered by the next setCountNum; it is set only through setViewData.
     */
    private var num: Int = 0
    private val countArray = intArrayOf(
        R.drawable.combo_num0, R.drawable.combo_num1, R.drawable.combo_num2,
        R.drawable.combo_num3, R.drawable.combo_num4, R.drawable.combo_num5,
        R.drawable.combo_num6, R.drawable.combo_num7, R.drawable.combo_num8,
        R.drawable.combo_num9
    )

    private val countRedArray = intArrayOf(
        R.drawable.combo_num0_red, R.drawable.combo_num1_red, R.drawable.combo_num2_red,
        R.drawable.combo_num3_red, R.drawable.combo_num4_red, R.drawable.combo_num5_red,
        R.drawable.combo_num6_red, R.drawable.combo_num7_red, R.drawable.combo_num8_red,
        R.drawable.combo_num9_red
    )

    private val messageNumList = mutableListOf<ImageView>()

    /**
     * 图片合拼
     */
    private fun setCountNum():MutableList<ImageView>{
        // Digits are taken from the lowest end, so they are collected in reverse and flipped
        // afterwards; a count of 0 or below skips the loop and yields only the hit image.
        var tempNum = num
        if (tempNum < 10){
            //主要的hit图标
            val hitBitmapView = ImageViewPool.obtain(context)
            hitBitmapView.setImageResource(R.drawable.combo_hit)
            var leftNum: Int
            while (tempNum > 0) {
                leftNum = (tempNum % 10) % countArray.size
                val bitmapView = ImageViewPool.obtain(context)
                bitmapView.setImageResource(countArray[leftNum])
                messageNumList.add(bitmapView)
                tempNum /= 10
            }
            //对数字进行反转
            messageNumList.reverse()
            messageNumList.add(hitBitmapView)
        }else if (tempNum <= 9999){
            //红色组装
            //主要的hit图标
            val hitBitmapView = ImageViewPool.obtain(context)
            hitBitmapView.setImageResource(R.drawable.combo_hit_red)
            var leftNum: Int
            // Example for 42: the loop adds 2 and then 4, the reverse gives 4, 2, and the red hit
            // image is appended last.
            while (tempNum > 0) {
                leftNum = (tempNum % 10) % countRedArray.size
                val bitmapView = ImageViewPool.obtain(context)
                bitmapView.setImageResource(countRedArray[leftNum])
                messageNumList.add(bitmapView)
                tempNum /= 10
            }
            //对数字进行反转
            messageNumList.reverse()
            messageNumList.add(hitBitmapView)
        }else{
            //10000以上
            for (index in 0..3){
                //9999组装 ++号 hit
                val bitmapView = ImageViewPool.obtain(context)
                bitmapView.setImageResource(R.drawable.combo_num9_red)
                messageNumList.add(bitmapView)
            }
            // Counts above 9999 are capped on screen: the four red nines from the loop above, then
            // a plus image, then hit.
            val addView = ImageViewPool.obtain(context)
            addView.setImageResource(R.drawable.combo_num_add_red)
            messageNumList.add(addView)

            //主要的hit图标
            val hitBitmapView = ImageViewPool.obtain(context)
            hitBitmapView.setImageResource(R.drawable.combo_hit_red)
            messageNumList.add(hitBitmapView)
        }

        return messageNumList
    }

    fun setViewData(num: Int) : MutableList<ImageView> {
        // The clear must come first because setCountNum only appends to and reverses the whole
        // list, so leftover views would be mixed into the new digits.
        this.num = num
        messageNumList.clear()
        return setCountNum()
    }
}
