/*
 * Turns a count into the ordered list of digit image views for a combo display, led by an x sign
 * image. updateCount hands every view from the previous build back through ImageViewPool.recycle,
 * then buildViews obtains fresh views from ImageViewPool and fills the same list. The returned
 * list is the class's own imageViews, so callers should finish with it before the next updateCount
 * clears it.
 */
package app.combo

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.elbedex.ui.R
import com.alsania.view.combo.text.ImageViewPool

class ComboNumberViews(
    val context: Context
) {

    private var count: Int = 0

    private val imageViews: MutableList<ImageView> = mutableListOf()

    @DrawableRes
    private val digitIcons: IntArray = intArrayOf(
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

    /**
     * Digits are read lowest first with % 10 and / 10, then the list is reversed into reading
     * order; e.g. 305 adds 5, 0, 3, reverses to 3, 0, 5, and with the x view becomes x 3 0 5.
     * Counts above 9999 show four 9 icons plus the add icon, so 12345 gives x 9 9 9 9 +.
     */
    private fun buildViews(): List<ImageView> {
        when {
            count < 10 -> {
                var temp = count
                // A count of zero or below runs no iterations, so only the x view is returned.
                while (temp > 0) {
                    val single = (temp % 10) % digitIcons.size
                    val iv = ImageViewPool.obtain(context)
                    iv.setImageResource(digitIcons[single])
                    imageViews.add(iv)
                    temp /= 10
                }
                imageViews.reverse()
            }
            count <= 9999 -> {
                var temp = count
                while (temp > 0) {
                    val single = (temp % 10) % digitIcons.size
                    val iv = ImageViewPool.obtain(context)
                    iv.setImageResource(digitIcons[single])
                    imageViews.add(iv)
                    temp /= 10
                }
                imageViews.reverse()
            }
            else -> {
                for (i in 0 until 4) {
                    val iv = ImageViewPool.obtain(context)
                    iv.setImageResource(R.drawable.ic_send_together_num9)
                    imageViews.add(iv)
                }
                val plus = ImageViewPool.obtain(context)
                plus.setImageResource(R.drawable.ic_send_together_num_add)
                imageViews.add(plus)
            }
        }
        val xView = ImageViewPool.obtain(context)
        xView.setImageResource(R.drawable.ic_send_together_numx)
        // Inserted at index 0 after the reverse, so the x leads in every branch.
        imageViews.add(0, xView)
        return imageViews
    }

    fun updateCount(count: Int): List<ImageView> {
        this.count = count
        val it = imageViews.iterator()
        while (it.hasNext()) {
            val imageView = it.next()
            (imageView as ImageViewPool).recycle()
        }
        imageViews.clear()
        return buildViews()
    }
}
