/*
 * Holds two view helpers. One colours the first occurrence of a substring inside a
 * SpannableString. The other smooth-scrolls a RecyclerView sideways so that an item's left edge
 * lands one third of the way into the free width.
 */
package com.alsania.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsania.ui.ShowSelfApp

object TextHighlightUtils {
    private val inputMethodManager by lazy {
        ShowSelfApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    fun highlightText(fullText: String, colorText: String, color: String): SpannableString? {
        // Returns null rather than plain text when colorText is absent; an empty colorText is
        // always contained and yields a zero-length span at index 0.
        if (!fullText.contains(colorText)) {
            return null
        }
        val spannableString = SpannableString(fullText)
        // Only the first match is coloured; later repeats stay plain.
        val startIndex = fullText.indexOf(colorText)
        val endIndex = startIndex + colorText.length
        // color must be a form Color.parseColor accepts, such as "#RRGGBB"; anything else throws
        // IllegalArgumentException.
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
        spannableString.setSpan(
            foregroundColorSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    //滚动列表，使指定位置的子项停在剩余宽度的三分之一处
    fun scrollToCenter(recyclerViewTab: RecyclerView, position: Int) {
        val layoutManager = recyclerViewTab.layoutManager as LinearLayoutManager?
        val view = layoutManager?.findViewByPosition(position)
        view?.let {
            // Example: list 900 px wide, item 300 px: (900 - 300) / 3 = 200, so scrolling by left
            // - 200 leaves the item's left edge 200 px from the list's left.
            val center = (recyclerViewTab.width - it.width).div(3)
            recyclerViewTab.smoothScrollBy(it.left - center, 0)
        }
    }

}
